// Stand-in for the transport library's database function, run by the event store on its database.
package U1

interface g_2 {
    fun apply(input: Any?): Any?
}
