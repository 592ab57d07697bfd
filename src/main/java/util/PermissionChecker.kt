package util

import app.inference.stats.JsonMapperHolder
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.garnelor.chargeev.jallelor.model.AllActionMixin
import com.garnelor.jallelor.model.Action

/**
 * Reads the app's model classes (actions included, through AllActionMixin) from JSON text with
 * the shared mapper.
 */
class PermissionChecker private constructor() {

    private val mapper: ObjectMapper
        get() = JsonMapperHolder.mapper ?: ObjectMapper().also {
            it.configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false)
            it.registerModule(KotlinModule())
            it.addMixIn(Action::class.java, AllActionMixin::class.java)
            JsonMapperHolder.mapper = it
        }

    fun <T> parse(type: Class<T>, json: String): T = mapper.readValue(json, type)

    fun <T> fromJson(type: Class<T>, json: String?): T? = json?.let { mapper.readValue(it, type) }

    companion object {
        private val instance = PermissionChecker()

        @JvmStatic
        fun getInstance(): PermissionChecker = instance
    }
}
