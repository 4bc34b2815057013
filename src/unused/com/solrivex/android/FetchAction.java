/*
 * Wraps a no-argument action that runs one of four handlers. Each constructor fixes a different
 * kind and stores its arguments in the shared fields, with different types per kind. invoke then
 * casts the fields back to the types that kind's constructor stored and passes them to the
 * handler, so the field names do not describe the values for every kind.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.P_2;

public final class FetchAction implements Function0 {
    public final int kind;
    public final MutableState stateOne;
    public final MutableState stateTwo;
    /**
     * The captured, viewModel and value fields are typed Object because each constructor puts a
     * different type in them. For example, kind 2 keeps a JSONObject in viewModel and Strings in
     * captured and value.
     */
    public final Object captured;
    public final Object viewModel;
    public final Object value;

    /**
     * Kind 1 holds five MutableStates. The third, fourth and fifth are stored in captured,
     * viewModel and value.
     */
    public FetchAction(MutableState one, MutableState two, MutableState captured, MutableState viewModel, MutableState value) {
        this.kind = 1;
        this.stateOne = one;
        this.stateTwo = two;
        this.captured = captured;
        this.viewModel = viewModel;
        this.value = value;
    }

    /**
     * Kind 0 keeps the P_2 argument in the value field and the last MutableState in captured.
     */
    public FetchAction(PadelViewModel viewModel, MutableState one, P_2 scope, MutableState two, MutableState captured) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.stateOne = one;
        this.value = scope;
        this.stateTwo = two;
        this.captured = captured;
    }

    /**
     * Kind 3 keeps its Function0 in captured and its last MutableState in stateTwo, unlike kind 0,
     * where captured holds a state.
     */
    public FetchAction(P_2 scope, MutableState one, PadelViewModel viewModel, Function0 action, MutableState captured) {
        this.kind = 3;
        this.value = scope;
        this.stateOne = one;
        this.viewModel = viewModel;
        this.captured = action;
        this.stateTwo = captured;
    }

    /**
     * Kind 2 stores the JSONObject in viewModel and the two Strings in captured and value. Its two
     * MutableStates go into stateOne and stateTwo.
     */
    public FetchAction(JSONObject url, String view, String captured, MutableState viewModel, MutableState value) {
        this.kind = 2;
        this.viewModel = url;
        this.captured = view;
        this.value = captured;
        this.stateOne = viewModel;
        this.stateTwo = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PadelViewModel viewModel = (PadelViewModel) this.viewModel;
                P_2 scope = (P_2) this.value;
                MutableState captured = (MutableState) this.captured;
                return AccountScreenKt$AccountScreen$6$1.onPrimaryAction(viewModel, stateOne, scope, stateTwo, captured);
            }
            case 1: {
                MutableState captured = (MutableState) this.captured;
                MutableState viewModel = (MutableState) this.viewModel;
                MutableState value = (MutableState) this.value;
                return AccountScreenKt.switchToSignIn(stateOne, stateTwo, captured, viewModel, value);
            }
            case 2: {
                return ExtraScreensKt.openPopupAction((JSONObject) this.viewModel, (String) this.captured, (String) this.value, stateOne, stateTwo);
            }
            // The default branch is reached for kind 3, and for any other kind the constructors
            // cannot produce, since they only set 0 to 3.
            default: {
                P_2 scope = (P_2) this.value;
                PadelViewModel viewModel = (PadelViewModel) this.viewModel;
                Function0 action = (Function0) this.captured;
                // For kind 3, stateTwo holds the constructor's last MutableState, which is why it
                // is passed last to launchKingAction.
                MutableState captured = stateTwo;
                return KingScreensKt.launchKingAction(scope, stateOne, viewModel, action, captured);
            }
        }
    }
}
