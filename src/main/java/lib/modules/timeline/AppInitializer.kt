package lib.modules.timeline

class AppInitializer {
    companion object {
        // Nothing in the app says what this sets up; left empty like AdManager.init and AppTrace.start.
        fun initialize() {
        }
    }
}
