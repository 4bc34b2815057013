/*
 * An Error holding a message; the second constructor discards its integer.
 */
package app.shared

class StubError : Error {
    constructor(message: String) : super(message)
    constructor(message: String, dummy: Int) : super(message)
}
