package input

// items: the pointers of an input event, or the changes built from them; source: the input they came from.
class InputHolder(val kind: Int, val items: Any?, val source: Any?)
