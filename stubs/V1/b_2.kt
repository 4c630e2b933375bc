// Stand-in for the transport library's critical section, run under its synchronization guard.
package V1

interface b_2 {
    fun a(): Any?
}
