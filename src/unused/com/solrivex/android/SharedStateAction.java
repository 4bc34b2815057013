/*
 * Wraps a no-argument action that passes the view model, six MutableStates and a P_2 value to one
 * of two handlers. Kind 0 is the account screen's secondary action; kind 1 submits the contact
 * form. The two constructors take the same kinds of values in different positions and normalise
 * them into the same fields, so invoke passes one argument order to both handlers.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.P_2;

public final class SharedStateAction implements Function0 {
    public final int kind;
    public final PadelViewModel viewModel;
    public final MutableState stateOne;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final P_2 scope;
    public final MutableState stateFour;
    public final MutableState stateFive;
    public final MutableState stateSix;

    public SharedStateAction(PadelViewModel viewModel, MutableState one, MutableState two, MutableState three, P_2 scope, MutableState four, MutableState five, MutableState six) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.stateOne = one;
        this.stateTwo = two;
        this.stateThree = three;
        this.scope = scope;
        this.stateFour = four;
        this.stateFive = five;
        this.stateSix = six;
    }

    /**
     * Here the view model is the fourth argument. The states in positions two, three, five, six,
     * seven and eight map to stateOne, stateTwo, stateThree, stateFour, stateFive and stateSix.
     * Mixing up the two constructors' orders would still compile, since all states share one type.
     */
    public SharedStateAction(P_2 scope, MutableState one, MutableState two, PadelViewModel three, MutableState four, MutableState five, MutableState six, MutableState seven) {
        this.kind = 1;
        this.scope = scope;
        this.stateOne = one;
        this.stateTwo = two;
        this.viewModel = three;
        this.stateThree = four;
        this.stateFour = five;
        this.stateFive = six;
        this.stateSix = seven;
    }

    @Override
    public final Object invoke() {
        // All fields are copied to locals first, so both branches can share one argument list:
        // viewModel, one, two, three, scope, four, five, six.
        int value = kind;
        MutableState five = this.stateFive;
        MutableState six = this.stateSix;
        PadelViewModel viewModel = this.viewModel;
        MutableState one = this.stateOne;
        MutableState two = this.stateTwo;
        MutableState three = this.stateThree;
        P_2 scope = this.scope;
        MutableState four = this.stateFour;
        switch (value) {
            case 0: {
                return AccountScreenKt$AccountScreen$6$1.onSecondaryAction(viewModel, one, two, three, scope, four, five, six);
            }
            // The default branch handles kind 1, the only other kind the constructors set.
            default: {
                return ExtraScreensKt.submitContactForm(viewModel, one, two, three, scope, four, five, six);
            }
        }
    }
}
