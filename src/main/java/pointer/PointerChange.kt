package pointer

// A pointer's current state beside the one it had at the previous event.
data class PointerChange(
    val id: Long,
    val uptime: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val previousUptime: Long,
    val previousPosition: Long,
    val previousDown: Boolean,
    val type: Int,
    val historical: List<*>,
    val scrollDelta: Long,
    val originalPosition: Long,
)
