/*
 * Click callback that opens a match's details only when Routes.validId accepts both event and id.
 */
package com.solrivex.android

class OpenMatchAction(
    private val event: String,
    private val id: String,
    private val vm: PadelViewModel
) : () -> Unit {
    override fun invoke() { if (Routes.validId(event) && Routes.validId(id)) vm.open("match", id, vm.text("details"), event) }
}
