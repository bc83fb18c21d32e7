// Stand-in for CameraX's PreviewView: the camera is a device that this host has not. It is a plain
// dark panel that a Preview use case can be pointed at.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider { }

    init {
        setBackgroundColor(Color.BLACK)
    }
}
