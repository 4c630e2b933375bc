package metadata

import java.nio.ByteBuffer

// The emoji metadata read from a loaded font.
class MetadataRepoHolder(val metadata: ByteBuffer)
