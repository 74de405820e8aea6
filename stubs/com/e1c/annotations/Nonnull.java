// Stand-in for the maker's e1c annotations library: a marker annotation.
package com.e1c.annotations;

public @interface Nonnull {
}
