// Stand-in for the transport library's event metadata entry: name (a) and value (b).
package U1

data class h_2(val a: String, val b: String)
