/*
 * Int constants TYPE_256 through TYPE_273, each equal to the number in its name (hex 0x100 to
 * 0x111). That gives eighteen consecutive values with no gaps or duplicates.
 */
package com.lanlevio.cleaner.function.event;

public interface TokenType {
    int TYPE_256 = 0x100;
    int TYPE_257 = 0x101;
    int TYPE_258 = 0x102;
    int TYPE_259 = 0x103;
    int TYPE_260 = 0x104;
    int TYPE_261 = 0x105;
    int TYPE_262 = 0x106;
    int TYPE_263 = 0x107;
    int TYPE_264 = 0x108;
    int TYPE_265 = 0x109;
    int TYPE_266 = 0x10a;
    int TYPE_267 = 0x10b;
    int TYPE_268 = 0x10c;
    int TYPE_269 = 0x10d;
    int TYPE_270 = 0x10e;
    int TYPE_271 = 0x10f;
    int TYPE_272 = 0x110;
    int TYPE_273 = 0x111;
}
