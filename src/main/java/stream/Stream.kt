package stream

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The app's streams are kotlinx flows of untyped items.
typealias Stream = Flow<Any?>
typealias SourceStream = Flow<Any?>
typealias StreamCollector = FlowCollector<Any?>
