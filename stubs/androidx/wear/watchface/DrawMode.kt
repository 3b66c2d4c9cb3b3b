// Stand-in for androidx.wear.watchface.DrawMode (androidx.wear.watchface:watchface is not served
// here): the draw modes a watch face is rendered in.
package androidx.wear.watchface

enum class DrawMode {
    INTERACTIVE,
    LOW_BATTERY_INTERACTIVE,
    MUTE,
    AMBIENT
}
