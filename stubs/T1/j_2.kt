// Stand-in for the transport library's uploader: its event store (c) and client-health store (i).
package T1

class j_2(@JvmField val c: U1.i_2?, @JvmField val i: U1.i_2?)
