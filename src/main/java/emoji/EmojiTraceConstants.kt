package emoji

object EmojiTraceConstants {
    const val traceFlag = "EmojiCompat"
}
