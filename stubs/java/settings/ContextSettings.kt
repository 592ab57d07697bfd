// Stand-in for ML Kit's face-detector logging internals (ML Kit is not served): the settings read from a context.
package settings

import android.content.Context

class ContextSettings(val context: Context)
