/*
 * Function object that appends every message change it receives to items.
 */
package app.messaging

internal class ListCollector(val items: ArrayList<MessageChange>): (MessageChange) -> Unit {

    override fun invoke(p1: MessageChange) {
        items.add(p1)
    }
}
