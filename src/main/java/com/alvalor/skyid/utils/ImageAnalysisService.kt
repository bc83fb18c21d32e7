/*
 * Sends a photo together with the device's location and orientation readings to a remote
 * image-analysis endpoint and hands the parsed outcome back through callbacks. analyzeImage has
 * convertImageToBase64 load the image and re-encode it as base64 JPEG. createAnalysisRequestBody
 * wraps that with sensor values in a JSON body, which is then posted asynchronously on one shared
 * OkHttp client. A successful reply is parsed by Gson into AnalysisResult. Error replies go
 * through parseErrorMessage, and every failure reaches the caller as a string passed to onError.
 */
package com.alvalor.skyid.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.alvalor.skyid.models.AnalysisResult
import com.alvalor.skyid.models.SensorData
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object ImageAnalysisService {

    private const val TAG = "ImageAnalysisService"
    // The system property skyid.analyze.url points the app at another analysis server.
    private val ANALYZE_ENDPOINT: String
        get() = System.getProperty("skyid.analyze.url", "http://203.0.113.10:3010/api/analyze-image")

    /**
     * The 60-second read and write timeouts cover uploading the base64 body and waiting for the
     * analysis reply, while connecting must succeed within 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()

    /**
     * Returns as soon as the call is enqueued. onError may run synchronously on the caller's
     * thread when the image or request cannot be prepared. Later outcomes arrive on an OkHttp
     * worker thread, so callbacks that touch views must switch to the main thread themselves.
     */
    fun analyzeImage(
        imagePath: String,
        sensorData: SensorData,
        context: Context,
        onSuccess: (AnalysisResult) -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            // Convert image to base64
            val imageBase64 = convertImageToBase64(imagePath, context)
            if (imageBase64 == null) {
                onError("Failed to process image")
                return
            }

            // Create request body
            val requestBody = createAnalysisRequestBody(imageBase64, sensorData)

            // Create request
            val request = Request.Builder()
                .url(ANALYZE_ENDPOINT)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build()

            // Make request
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "Network request failed", e)
                    onError("Network error: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body can be read only once, so its text is kept in a local and
                        // reused for logging, error parsing and result parsing.
                        val responseBody = response.body?.string()
                        Log.d(TAG, "Response code: ${response.code}")
                        Log.d(TAG, "Response body: $responseBody")

                        // Status is checked before the null body, so an error reply without a body
                        // still reaches parseErrorMessage, which has its own message for that
                        // case.
                        if (!response.isSuccessful) {
                            Log.e(TAG, "API request failed: ${response.code}")
                            val errorMessage = parseErrorMessage(responseBody)
                            onError(errorMessage)
                            return
                        }

                        if (responseBody == null) {
                            onError("Empty response from server")
                            return
                        }

                        // JSON that does not fit AnalysisResult makes Gson throw, and the catch
                        // below reports it. An exception thrown by onSuccess also lands there and
                        // triggers onError.
                        val analysisResult = gson.fromJson(responseBody, AnalysisResult::class.java)
                        Log.d(TAG, "Analysis completed successfully: ${analysisResult.classification}")
                        onSuccess(analysisResult)

                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to parse response", e)
                        onError("Failed to parse server response")
                    }
                }
            })

        } catch (e: Exception) {
            Log.e(TAG, "Failed to start analysis", e)
            onError("Failed to start analysis: ${e.message}")
        }
    }

    /**
     * Returns null instead of throwing for a missing file, an unopenable stream or undecodable
     * data. analyzeImage turns that into "Failed to process image".
     */
    private fun convertImageToBase64(imagePath: String, context: Context): String? {
        return try {
            val bitmap = if (imagePath.startsWith("content://")) {
                // Handle content URI
                Log.d(TAG, "Processing content URI: $imagePath")
                val uri = Uri.parse(imagePath)
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
            } else {
                // Handle file path
                val file = File(imagePath.removePrefix("file://"))
                if (!file.exists()) {
                    Log.e(TAG, "Image file does not exist: $imagePath")
                    // This return leaves convertImageToBase64 entirely, not just the if
                    // expression.
                    return null
                }
                BitmapFactory.decodeFile(file.absolutePath)
            }

            if (bitmap == null) {
                Log.e(TAG, "Failed to decode image: $imagePath")
                return null
            }

            Log.d(TAG, "Successfully loaded image: ${bitmap.width}x${bitmap.height}")

            // Compress image
            val outputStream = ByteArrayOutputStream()
            // Every image is re-encoded as JPEG at quality 80 regardless of its source format,
            // which matches the fixed "image/jpeg" mimeType in the request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            val byteArray = outputStream.toByteArray()
            
            Log.d(TAG, "Compressed image to ${byteArray.size} bytes")

            // Convert to base64
            Base64.encodeToString(byteArray, Base64.NO_WRAP)

        } catch (e: Exception) {
            Log.e(TAG, "Error converting image to base64", e)
            null
        }
    }

    private fun createAnalysisRequestBody(
        imageBase64: String,
        sensorData: SensorData
    ): RequestBody {
        // Gson serializes the nested maps as nested JSON objects, producing top-level keys
        // imageData, mimeType, userLocation and sensorData.
        val requestData = mapOf(
            "imageData" to imageBase64,
            "mimeType" to "image/jpeg",
            "userLocation" to mapOf(
                "lat" to sensorData.latitude,
                "lon" to sensorData.longitude,
                "alt" to sensorData.altitude,
                "accuracy" to sensorData.gpsAccuracy
            ),
            "sensorData" to mapOf(
                "compassBearing" to sensorData.compassBearing,
                "elevationAngle" to sensorData.elevationAngle,
                "roll" to sensorData.roll,
                "timestamp" to sensorData.timestamp
            )
        )
        
        val jsonBody = gson.toJson(requestData)
        return jsonBody.toRequestBody("application/json".toMediaType())
    }

    /**
     * Builds the onError text from a JSON error reply. For example, {"error":"Bad
     * request","details":"no image"} becomes "Bad request: no image", {"error":"Bad request"}
     * becomes "Bad request", and a reply with neither field gives "Unknown server error".
     */
    private fun parseErrorMessage(responseBody: String?): String {
        // A body that is not a JSON object, such as plain text or an HTML page, makes fromJson
        // throw and yields the fixed fallback message.
        return try {
            if (responseBody != null) {
                val errorResponse = gson.fromJson(responseBody, Map::class.java)
                // The as? casts give null for absent keys or non-string values such as numbers, so
                // those cases fall back to the default text.
                val error = errorResponse["error"] as? String
                val details = errorResponse["details"] as? String
                
                if (error != null && details != null) {
                    "$error: $details"
                } else {
                    error ?: "Unknown server error"
                }
            } else {
                "Server returned empty error response"
            }
        } catch (e: Exception) {
            "Failed to parse error response"
        }
    }
}
