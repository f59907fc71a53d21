package common

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import welsafen.VXR.MainService

/** Ambient temperature sensor, used when no sysfs temperature file can be read. */
class SensorListener(private val service: MainService) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        MainService.temperature = event.values[0]
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
