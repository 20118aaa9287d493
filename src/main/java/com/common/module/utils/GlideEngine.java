package com.common.module.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the picker.
 */
public class GlideEngine implements ImageEngine {
}
