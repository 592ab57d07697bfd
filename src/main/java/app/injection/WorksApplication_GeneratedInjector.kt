package app.injection

/**
 * Marks the application's component as the injector of the application.
 */
interface WorksApplication_GeneratedInjector
