package com.ixtenix.felis.core.networking.util

/**
 * A list of strings that the JSON may give as one string or as an array (see StringListAdapter).
 */
class StringList : ArrayList<String>()
