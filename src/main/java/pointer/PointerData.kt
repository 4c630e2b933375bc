package pointer

// Positions are packed offsets: x's float bits in the high 32 bits, y's in the low 32.
class PointerData(
    val id: Long,
    val uptime: Long,
    val position: Long,
    val positionOnScreen: Long,
    val down: Boolean,
    val pressure: Float,
    val type: Int,
    val historical: List<*>,
    val scrollDelta: Long,
    val originalPosition: Long,
)
