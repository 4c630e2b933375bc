// Stand-in for the transport library's persisted event: row id (a), transport context (b) and event (c).
package U1

import billing.bridge.TransportEvent

class b_2(val a: Long, val b: N1.j_2, val c: TransportEvent)
