// Stand-in for the maker's shared packaging model: only what this project calls.
package com._1c.packaging.model.shared;

public enum Architecture {
    X86,
    X86_64
}
