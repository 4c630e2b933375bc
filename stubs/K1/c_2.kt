// Stand-in for the transport library's event priorities.
package K1

enum class c_2 { DEFAULT, VERY_LOW, HIGHEST }
