/*
 * Holds print settings as LiveData and saves finished output, either a bitmap as PNG or JPEG or a
 * PdfDocument, to a content Uri chosen by the caller. Each save runs its file work on the IO
 * dispatcher inside viewModelScope, then posts the written Uri, or null on failure, to
 * saveImageSuccess or savePDFSuccess on the main thread. Separately, fetchExportCount reads a
 * per-device counter from Firestore, copies it into SharedPreferences and reports through
 * existFireStore whether it was found.
 */
package com.caltabex.printphoto.view_model

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.caltabex.printphoto.utilities.UnitType
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PrintViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    val unitTypeValue: MutableLiveData<UnitType> by lazy { MutableLiveData<UnitType>() }
    val paperDataValue: MutableLiveData<com.caltabex.printphoto.model.PaperData> by lazy { MutableLiveData<com.caltabex.printphoto.model.PaperData>() }
    val cropResult: MutableLiveData<transfer.TransferData> by lazy { MutableLiveData<transfer.TransferData>() }
    /**
     * Receives the target Uri after a successful image save and null after an IOException.
     */
    val saveImageSuccess: MutableLiveData<Uri?> by lazy { MutableLiveData<Uri?>() }
    val savePDFSuccess: MutableLiveData<Uri?> by lazy { MutableLiveData<Uri?>() }

    val firestore: FirebaseFirestore
    private val supervisorJob = SupervisorJob()
    /**
     * Coroutines launched on this scope run on IO under a SupervisorJob, so one failing child does
     * not cancel the others; the save methods use viewModelScope instead, which is cancelled when
     * the ViewModel is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.IO
    private val existFireStore: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    init {
        firestore = FirebaseFirestore.getInstance()
    }

    var unitType: UnitType = UnitType.MM

    // The lazy property's own JVM getter already takes the name getExistFireStore.
    @JvmName("existFireStoreLiveData")
    fun getExistFireStore(): MutableLiveData<Boolean> = existFireStore

    /**
     * Reads this device's export count from Firestore (document androidId of "devices", field
     * "exportCount") and keeps it locally; existFireStore then tells whether one was found.
     */
    fun fetchExportCount(androidId: String) {
        // The read is asynchronous and its listeners are called on the main thread, so
        // existFireStore can be set with value rather than postValue.
        firestore.collection("devices").document(androidId).get()
            .addOnSuccessListener { document ->
                val count = document.getLong("exportCount")
                // A missing document or field yields null, so only a found count overwrites
                // NUMBER_EXPORT.
                if (count != null) {
                    getApplication<Application>().getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE)
                        .edit().putLong("NUMBER_EXPORT", count).apply()
                }
                // Set after the preference edit; apply updates the in-memory preferences at once,
                // so an observer that reacts to true can already read the count.
                existFireStore.value = count != null
            }
            // A failed read keeps the local count unset (-1), so the next start asks again.
            .addOnFailureListener { existFireStore.value = false }
    }

    fun saveImage(bitmap: Bitmap, isPNGType: Boolean, dpi: Double, uri: Uri): Job {
        return viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                if (bitmap == null) return@withContext Pair<Uri?, IOException?>(
                    null,
                    null
                )
                try {
                    val applicationContext = getApplication<Application>().applicationContext
                    val outputStream = applicationContext?.contentResolver?.openOutputStream(uri)
                    outputStream?.use {
                        val buffer = ByteArrayOutputStream()
                        // The whole image is compressed into memory first so the header bytes can
                        // be changed before anything reaches the Uri; PNG ignores the quality
                        // value.
                        bitmap.compress(
                            if (isPNGType) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                            100,
                            buffer
                        )
                        // The JPG's header is patched in memory before the bytes go to the uri;
                        // a PNG is written as compressed.
                        val bytes = buffer.toByteArray()
                        if (!isPNGType) bytes.apply {
                            // Density unit and X/Y density fields of the image header
                            val dpiValue = dpi.toInt()
                            // A density unit of 1 means dots per inch in the JFIF header.
                            this[13] = 1
                            this[14] = (dpiValue shr 8).toByte()
                            this[15] = (dpiValue and 0xff).toByte()
                            // The Y density copies the X density, so both axes carry the same
                            // resolution.
                            this[16] = this[14]
                            this[17] = this[15]
                        }
                        it.write(bytes)
                    }
                    outputStream?.flush()
                    outputStream?.close()
                } catch (e: IOException) {
                    // Only IOException is caught here; other exceptions from the resolver or
                    // encoder propagate out of the coroutine.
                    return@withContext Pair<Uri?, IOException?>(null, e)
                }
                return@withContext Pair<Uri?, IOException?>(uri, null)
            }
            // viewModelScope runs on the main dispatcher, so setValue is allowed after withContext
            // returns.
            saveImageSuccess.setValue(result.first)
        }
    }

    fun savePDFFile(document: PdfDocument?, uri: Uri): Job {
        return viewModelScope.launch {
            // The document is written on the IO dispatcher, off the main thread.
            val result: Uri? = withContext(Dispatchers.IO) {
                try {
                    val applicationContext = getApplication<Application>().applicationContext
                    val outputStream = applicationContext?.contentResolver?.openOutputStream(uri)
                    // use closes the stream, also when writeTo throws
                    outputStream.use {
                        // A null document throws NullPointerException, which the IOException
                        // handler does not catch; a written document is closed, so callers must
                        // not reuse it.
                        document!!.writeTo(outputStream)
                        document.close()
                    }
                    uri
                } catch (e: IOException) {
                    e.printStackTrace()
                    // The document is closed on failure as well.
                    document?.close()
                    null
                }
            }
            // A null value tells observers that the PDF was not written.
            savePDFSuccess.setValue(result)
        }
    }

}
