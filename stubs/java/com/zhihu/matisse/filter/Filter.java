// Stand-in for Matisse's Filter (the image picker library isn't served here): the base of the
// app's size filter; the system picker applies none.
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int K = 1024;
}
