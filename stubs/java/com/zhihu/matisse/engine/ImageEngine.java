// Stand-in for Matisse's ImageEngine (the image picker library isn't served here): the type the
// app's Glide engine is handed on as; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
