package stream

// Marks a stream that checks for cancellation on its own.
interface CancellableStream : Stream
