// Stand-in for the transport library's reasons for dropped events.
package Q1

enum class c_2 { INVALID_PAYLOD }
