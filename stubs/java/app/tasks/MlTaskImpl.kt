// The ML Kit model stand-in under the name the merged task runner casts to.
package app.tasks

typealias MlTaskImpl = app.mlkit.ModelTask
