package popupitem

/** One row of the custom popup: the text it shows. */
class PopupItem(@JvmField val name: String)
