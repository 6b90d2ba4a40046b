/*
 * Shows a teacher's profile as read-only fields and, after the edit button is tapped, lets the
 * user change name, address, contact details, country, province, occupation, grade and profile
 * picture, then uploads the result. The profile bean arrives through the arguments or the
 * saved-state bundle. onPause copies the widget contents into the cached value and index fields,
 * and setProfileInfo shows those copies instead of the bean's values while editing, so unsaved
 * edits survive recreation. A new picture comes from the camera or gallery after permission
 * checks; it is decoded downsampled, rotated, center-cropped and scaled to a large and a small
 * size. Saving throws on the first invalid field, writes both bitmaps as PNG files and starts an
 * upload task whose success callback replaces the bean and refreshes the view.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.cache.ImageCache
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.image.ImageRequesterCallback
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.image.ImageUtil
import com.telsarex.onyourown.core.permissions.CameraPermissionUtils
import com.telsarex.onyourown.core.permissions.ReadExternalStoragePermissionUtils
import com.telsarex.onyourown.core.permissions.WriteExternalStoragePermissionUtils
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.databinding.TeacherModeEditProfileFragmentBinding
import com.telsarex.onyourown.teacher.TeacherModeUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

/**
 * Most view setup depends on profileInfoBean, so the fragment is meant to be created through
 * newInstance or restored from saved state; with a null bean the lists and fields stay unfilled.
 */
class TeacherModeEditProfileFragment : LazBaseFragment() {

    /**
     * Created with the fragment so the same instance can be passed to TaskRunner.execute twice in
     * uploadProfileInfo; its two callbacks are onUploadComplete and onUploadFail.
     */
    private val teacherProfileInfoUploadTask = TeacherModeProfileInfoUploadTaskLoader(this::onUploadComplete, this::onUploadFail)

    /**
     * Source of the default field values, the option lists, the province rules and the picture
     * sizes; replaced by the server's bean in onUploadComplete.
     */
    private var profileInfoBean: TeacherModeProfileInfoBean? = null
    private var mViewBinding: TeacherModeEditProfileFragmentBinding? = null

    /**
     * Changed only by enableEditing and disableEditing; setProfileInfo and resetValuesToDefault
     * read it to choose between cached edits and the bean's values.
     */
    private var editing: Boolean = false
    /**
     * Text captured from the widgets in onPause and saved in the bundle; these are shown in place
     * of the bean's values only while editing is true.
     */
    private var firstNameValue: String = ""
    private var lastNameValue: String = ""
    private var street1Value: String = ""
    private var street2Value: String = ""
    private var cityValue: String = ""
    private var zipValue: String = ""
    private var emailValue: String = ""
    private var phoneValue: String = ""
    private var faxValue: String = ""

    /**
     * Spinner positions captured in onPause; while editing they are used directly as indexes into
     * the bean's lists, so they must refer to the same list order the adapters were built from.
     */
    private var countrySelectedIndex: Int = 0
    private var provinceSelectedIndex: Int = 0
    private var occupationSelectedIndex: Int = 0
    private var gradeSelectedIndex: Int = 0

    /**
     * The province adapter is rebuilt whenever the country changes; the other three are built once
     * per view in onViewCreated.
     */
    private var provinceListAdapter: ArrayAdapter<String>? = null
    private var countriesListAdapter: ArrayAdapter<String>? = null
    private var occupationsListAdapter: ArrayAdapter<String>? = null
    private var gradesListAdapter: ArrayAdapter<String>? = null

    /**
     * Media store entry that openCamera creates for the camera to write into; kept in saved state
     * so the TakePicture result can still read it after recreation.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Set only by updateProfileInfoBeanPic and cleared on cancel or upload success; a null bitmap
     * means no file is written or uploaded for that size.
     */
    private var newProfilePicLarge: Bitmap? = null
    private var newProfilePicSmall: Bitmap? = null

    /**
     * Set true in onPause and cleared at the end of onViewCreated; saved and restored with the
     * other state.
     */
    private var mIsRotating: Boolean = false

    /**
     * Both launchers must be registered before the fragment is started, which is why
     * registerGalleryLauncher and registerCameraLauncher run from onCreate.
     */
    private var galleryLauncher: ActivityResultLauncher<String>? = null
    private var cameraLauncher: ActivityResultLauncher<Uri>? = null

    /**
     * A null file upload means that picture was not written, either because no new bitmap exists
     * or because the storage directory is unavailable.
     */
    data class UploadRequestParams(val largeProfilePicParams: JsonRequester.FileUpload?,
                                   val smallProfilePicParams: JsonRequester.FileUpload?,
                                   val postDataMap: Map<String, String>)

    /**
     * Applies a loaded drawable only when the request id is the binding passed from
     * updateProfilePic, and only for results that are neither gifs nor fades; any other id is
     * ignored.
     */
    private val imageRequesterCallback = ImageRequesterCallback { drawable, id, fromCache, fade, gif ->
        when(id) {
            is TeacherModeEditProfileFragmentBinding -> {
                if (!gif && !fade) {
                    id.teacherProfilePicture.setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * Restores state from the bundle when one exists, otherwise takes the bean from the arguments,
     * then registers the permission and result launchers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys here must match those written in onSaveInstanceState; a missing string key falls
        // back to an empty string and a missing int to 0.
        savedInstanceState?.let { bundle ->
            profileInfoBean = bundle.getParcelable<TeacherModeProfileInfoBean>("profileInfoBean")
            mIsRotating = bundle.getBoolean("mIsRotating")
            editing = bundle.getBoolean("editing")
            firstNameValue = bundle.getString("firstNameValue") ?: ""
            lastNameValue = bundle.getString("lastNameValue") ?: ""
            street1Value = bundle.getString("street1Value") ?: ""
            street2Value = bundle.getString("street2Value") ?: ""
            cityValue = bundle.getString("cityValue") ?: ""
            provinceSelectedIndex = bundle.getInt("provinceSelectedIndex")
            countrySelectedIndex = bundle.getInt("countrySelectedIndex")
            zipValue = bundle.getString("zipValue") ?: ""
            emailValue = bundle.getString("emailValue") ?: ""
            phoneValue = bundle.getString("phoneValue") ?: ""
            faxValue = bundle.getString("faxValue") ?: ""
            occupationSelectedIndex = bundle.getInt("occupationSelectedIndex")
            gradeSelectedIndex = bundle.getInt("gradeSelectedIndex")
            // The URI was saved with toString, so it is parsed back from that string here.
            cameraImageUri = Uri.parse(bundle.getString("cameraImageUri"))
            newProfilePicLarge = bundle.getParcelable<Bitmap>("newProfilePicLarge")
            newProfilePicSmall = bundle.getParcelable<Bitmap>("newProfilePicSmall")
        }?: kotlin.run {
            val arguments = this@TeacherModeEditProfileFragment.arguments
            // After the bean is copied out the arguments are cleared, so from then on the
            // fragment's saved state is the only source of the bean.
            if (arguments != null && arguments.size() > 0) {
                profileInfoBean = arguments.getParcelable<TeacherModeProfileInfoBean>("profileInfoBean")
                arguments.clear()
            }
        }

        // Each permission helper is given the callback that retries the matching open flow; the
        // three are released again in onDestroy.
        CameraPermissionUtils.initLauncher(this, this::cameraPermissionCallback)
        WriteExternalStoragePermissionUtils.initLauncher(this, this::writeExternalStoragePermissionCallback)
        ReadExternalStoragePermissionUtils.initLauncher(this, this::galleryPermissionCallback)

        registerGalleryLauncher()
        registerCameraLauncher()
    }

    /**
     * Releases the three permission launchers that onCreate set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        CameraPermissionUtils.destroyLauncher()
        WriteExternalStoragePermissionUtils.destroyLauncher()
        ReadExternalStoragePermissionUtils.destroyLauncher()
    }

    /**
     * GetContent delivers null when the user backs out, and then nothing happens; otherwise the
     * picked image is decoded and applied, and a read failure only shows a toast.
     */
    private fun registerGalleryLauncher() {
        galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { result: Uri? ->
            result?.let {
                try {
                    val bitmap = getBitmapFromUri(result)
                    updateProfileInfoBeanPic(bitmap)
                } catch (e: IOException) {
                    MessagingUtil.showErrorToast("Error retrieving image", null)
                }
            }
        }
    }

    /**
     * TakePicture reports true once the camera has written to the URI it was launched with, so the
     * image is read back from cameraImageUri rather than from the result.
     */
    private fun registerCameraLauncher() {
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { result: Boolean ->
            if (result) {
                cameraImageUri?.let {
                    try {
                        val bitmap = getBitmapFromUri(it)
                        updateProfileInfoBeanPic(bitmap)
                    } catch (e: IOException) {
                        MessagingUtil.showErrorToast("Error retrieving image", null)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless editing. The dialog's choices are matched by their label text, so the
     * labels added to the list and the labels compared in the click handler must stay identical;
     * "Cancel" falls through to the dismiss.
     */
    private fun selectImage() {
        if (!editing)
            return

        val itemsList = ArrayList<CharSequence>()
        if (Util.hasCamera(context)) itemsList.add("Take Photo")
        itemsList.add("Choose Photo")
        itemsList.add("Cancel")
        val items = itemsList.toTypedArray()
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.OyoTeacherThemeDialog)
        builder.setTitle("Edit Profile Picture")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                if (Util.hasCamera(context)) {
                    checkPermissionsAndOpenCamera()
                }
            } else if (items[item] == "Choose Photo") {
                checkPermissionsAndOpenGallery()
            }
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Only inflates the layout; the view binding is created in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.teacher_mode_edit_profile_fragment, container, false)
    }

    /**
     * Binds the view, wires the buttons, builds the adapters from the bean, fills the values, then
     * applies the editing state restored in onCreate so that a recreated fragment comes back in
     * the same mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = TeacherModeEditProfileFragmentBinding.bind(view)
        context?.let { context ->
            mViewBinding!!.let { binding ->
                binding.cancelButton.setOnClickListener { cancelButtonPressed() }
                binding.saveEditButton.setOnClickListener { saveEditButtonPressed() }

                profileInfoBean?.let { infoBean ->
                    setupProfilePicture(binding.teacherProfilePicture, infoBean.largeProfilePicture)

                    // The province adapter is created here for the bean's own country;
                    // setProfileInfo, called through resetValuesToDefault below, builds it again
                    // for the country that is actually shown.
                    setProvinceListAdapterForCountry(infoBean, infoBean.country, infoBean.province)

                    countriesListAdapter = createListAdapter(context, infoBean.getCountriesDescriptionList())
                    binding.countryList.adapter = countriesListAdapter

                    occupationsListAdapter = createListAdapter(context, infoBean.getOccupationsDescriptionList())
                    binding.occupationList.adapter = occupationsListAdapter

                    gradesListAdapter = createListAdapter(context, infoBean.getGradesDescriptionList())
                    binding.gradeList.adapter = gradesListAdapter
                }

                // Needs the adapters created above, because setProfileInfo selects spinner
                // positions through them.
                resetValuesToDefault()

                // The country listener is attached only after resetValuesToDefault has set the
                // initial selections.
                binding.countryList.onItemSelectedListener = CountryItemSelectedListener()
            }
        }

        if (editing) {
            enableEditing()
        } else {
            disableEditing()
        }
        mIsRotating = false

        (activity as? KazActivity)?.setActionBarTitle("Edit Profile", null, true, R.id.nav_teacher_mode_edit_profile)
    }

    /**
     * The bean's large picture size is treated as dp and converted to pixels, e.g. width 100 on a
     * screen with density 2.0 gives 200 px; tapping the picture opens selectImage, which is
     * ignored outside edit mode.
     */
    private fun setupProfilePicture(view: CircleImageView, pictureBean: TeacherProfilePictureBean) {
        view.let { value ->
            val layoutParams = value.layoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pictureBean.width.toFloat(), this@TeacherModeEditProfileFragment.resources.displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pictureBean.height.toFloat(), this@TeacherModeEditProfileFragment.resources.displayMetrics).toInt()
            value.layoutParams = layoutParams
            value.setOnClickListener { selectImage() }
        }
    }

    /**
     * Uses one layout for the closed spinner and another for the dropdown rows; the given list is
     * handed straight to the adapter.
     */
    private fun createListAdapter(context: Context, list: ArrayList<String>): ArrayAdapter<String> {
        val arrayAdapter = ArrayAdapter<String>(context, R.layout.teacher_edit_profile_value_listitem, list)
        arrayAdapter.setDropDownViewResource(R.layout.teacher_edit_profile_value_dropdown_item)
        return arrayAdapter
    }

    /**
     * TYPE_NULL stops the soft keyboard from opening for the field, and the background is removed;
     * setEditTextToEditMode undoes each of these four settings.
     */
    private fun setEditTextToNonEditMode(text: EditText) {
        text.inputType = InputType.TYPE_NULL
        text.isLongClickable = false
        text.isClickable = false
        text.background = null
    }

    private fun setEditTextToEditMode(text: EditText) {
        text.inputType = InputType.TYPE_CLASS_TEXT
        text.isLongClickable = true
        text.isClickable = true
        // Reads the theme's editTextBackground attribute and recycles the TypedArray after taking
        // the drawable; without a context the background stays null.
        val attrs = intArrayOf(R.attr.editTextBackground)

        val a = this.context?.obtainStyledAttributes(attrs)
        text.background = a?.getDrawable(0)
        a?.recycle()
    }

    /**
     * Disables the spinner so its selection cannot be changed while not editing.
     */
    private fun setSpinnerToNonEditMode(spinner: Spinner) {
        spinner.isEnabled = false
        spinner.isClickable = false
        spinner.isLongClickable = false
    }

    private fun setSpinnerToEditMode(spinner: Spinner) {
        spinner.isEnabled = true
        spinner.isClickable = true
        spinner.isLongClickable = true
    }

    @SuppressLint("SetTextI18n")
    private fun enableEditing() {
        editing = true
        mViewBinding?.let { binding ->
            binding.cancelButton.visibility = View.VISIBLE
            binding.saveEditButton.text = "Save"
            binding.editImageIcon.visibility = View.VISIBLE
            setSpinnerToEditMode(binding.gradeList)
            setSpinnerToEditMode(binding.occupationList)
            setEditTextToEditMode(binding.fax)
            setEditTextToEditMode(binding.phone)
            setEditTextToEditMode(binding.email)
            setEditTextToEditMode(binding.zip)
            setSpinnerToEditMode(binding.countryList)
            setSpinnerToEditMode(binding.stateProvinceList)
            setEditTextToEditMode(binding.city)
            setEditTextToEditMode(binding.street2)
            setEditTextToEditMode(binding.street1)
            setEditTextToEditMode(binding.lastName)
            setEditTextToEditMode(binding.firstName)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun disableEditing() {
        editing = false
        mViewBinding?.let { binding ->
            binding.cancelButton.visibility = View.INVISIBLE
            binding.saveEditButton.text = "Edit"
            binding.editImageIcon.visibility = View.INVISIBLE
            setSpinnerToNonEditMode(binding.gradeList)
            setSpinnerToNonEditMode(binding.occupationList)
            setEditTextToNonEditMode(binding.fax)
            setEditTextToNonEditMode(binding.phone)
            setEditTextToNonEditMode(binding.email)
            setEditTextToNonEditMode(binding.zip)
            setSpinnerToNonEditMode(binding.countryList)
            setSpinnerToNonEditMode(binding.stateProvinceList)
            setEditTextToNonEditMode(binding.city)
            setEditTextToNonEditMode(binding.street2)
            setEditTextToNonEditMode(binding.street1)
            setEditTextToNonEditMode(binding.lastName)
            setEditTextToNonEditMode(binding.firstName)
        }
    }

    /**
     * disableEditing must run before resetValuesToDefault: with editing false, setProfileInfo
     * shows the bean's values instead of the cached edits, and the remote picture is requested
     * instead of the new bitmap.
     */
    private fun cancelButtonPressed() {
        disableEditing()
        newProfilePicLarge = null
        newProfilePicSmall = null
        resetValuesToDefault()
    }

    /**
     * Acts as "Edit" when not editing. When editing, valuesValid throws an Exception carrying a
     * message for the first invalid field; the catch shows that message and leaves edit mode on,
     * and when valuesValid returns true the form is locked before saving.
     */
    private fun saveEditButtonPressed() {
        try {
            if (editing && valuesValid()) {
                disableEditing()
                saveInfo()
            } else {
                enableEditing()
            }
        } catch (e: Exception) {
            MessagingUtil.showErrorToast(e.message, null)
        }
    }

    /**
     * While editing with a new picture the local bitmap is shown again, for example after
     * recreation; otherwise the remote large picture is requested.
     */
    private fun resetValuesToDefault() {
        if (editing && newProfilePicLarge != null) {
            mViewBinding?.teacherProfilePicture?.setImageBitmap(newProfilePicLarge)
        } else {
            updateProfilePic()
        }
        profileInfoBean?.let { infoBean ->
            setProfileInfo(infoBean)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setProfileInfo(bean: TeacherModeProfileInfoBean) {
        mViewBinding?.teacherFullName?.text = "${bean.firstName} ${bean.lastName}"

        mViewBinding?.firstName?.setText(if (editing) firstNameValue else bean.firstName)
        mViewBinding?.lastName?.setText(if (editing) lastNameValue else bean.lastName)
        mViewBinding?.street1?.setText(if (editing) street1Value else bean.street1)
        mViewBinding?.street2?.setText(if (editing) street2Value else bean.street2)
        mViewBinding?.city?.setText(if (editing) cityValue else bean.city)

        countriesListAdapter?.let { adapter ->
            val countryPos: Int = if (editing) {
                countrySelectedIndex
            } else {
                adapter.getPosition(bean.country.description)
            }
            mViewBinding?.countryList?.setSelection(countryPos, false)
        }

        // While editing, the province list is built for the cached country index and the province
        // is looked up from the cached province index, so the restored province list matches the
        // restored country.
        if (editing) {
            val tempSelectedCountry = bean.countriesList[countrySelectedIndex]
            val tempSelectedProvince = bean.getProvinceForIndexSelected(tempSelectedCountry, provinceSelectedIndex)
            setProvinceListAdapterForCountry(bean, tempSelectedCountry, tempSelectedProvince)
        } else {
            setProvinceListAdapterForCountry(bean, bean.country, bean.province)
        }

        mViewBinding?.zip?.setText(if (editing) zipValue else bean.zip)
        mViewBinding?.email?.setText(if (editing) emailValue else bean.emailAddress)
        mViewBinding?.phone?.setText(if (editing) phoneValue else bean.phone)
        mViewBinding?.fax?.setText(if (editing) faxValue else bean.fax)

        occupationsListAdapter?.let { adapter ->
            val occupationPos: Int = if (editing) {
                occupationSelectedIndex
            } else {
                adapter.getPosition(bean.occupation.description)
            }
            mViewBinding?.occupationList?.setSelection(occupationPos, false)
        }

        gradesListAdapter?.let { adapter ->
            val gradePos: Int = if (editing) {
                gradeSelectedIndex
            } else {
                adapter.getPosition(bean.grade.description)
            }
            mViewBinding?.gradeList?.setSelection(gradePos, false)
        }

        // Boldness here follows the bean's saved country; when the user changes country,
        // CountryItemSelectedListener sets it again for that selection.
        if (bean.zipRequiredForCountry(bean.country)) {
            mViewBinding?.zipLabel?.typeface = Typeface.DEFAULT_BOLD
        } else {
            mViewBinding?.zipLabel?.typeface = Typeface.DEFAULT
        }
    }

    /**
     * An IOException from writing the picture files is reported here as a toast; the form has
     * already been locked by saveEditButtonPressed.
     */
    private fun saveInfo() {
        try {
            uploadProfileInfo(newProfilePicLarge, newProfilePicSmall)
        } catch (e: IOException) {
            MessagingUtil.showErrorToast("Error: Profile info did not update properly", null)
            e.printStackTrace()
        }
    }

    /**
     * Replaces the province adapter with one built from the given country's provinces, then
     * selects the given province by description, or the last entry when the province is null, e.g.
     * index 4 for a list of five. Without a context nothing changes.
     */
    private fun setProvinceListAdapterForCountry(bean: TeacherModeProfileInfoBean, tempSelectedCountry: TeacherProfileInfoValue, tempSelectedProvince: TeacherProfileInfoValue?) {
        this@TeacherModeEditProfileFragment.context?.let { context ->
            val provinceList = bean.getProvincesDescriptionListForCountry(tempSelectedCountry)
            provinceListAdapter = createListAdapter(context, provinceList)
            mViewBinding?.stateProvinceList?.adapter = provinceListAdapter
            if (tempSelectedProvince != null) {
                val provincePos = provinceListAdapter?.getPosition(tempSelectedProvince.description)
                mViewBinding?.stateProvinceList?.setSelection(provincePos ?: 0, false)
            } else {
                mViewBinding?.stateProvinceList?.setSelection(provinceList.size - 1)
            }
        }
    }

    /**
     * Checks run in order, and the first failure throws with its message for saveEditButtonPressed
     * to show. Trimming every character up to a space means a field holding only spaces or tabs
     * counts as empty.
     */
    private fun valuesValid(): Boolean {
        var isValid = true

        mViewBinding?.run {
            if (firstName.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("First name is required")
            if (lastName.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("Last name is required")
            if (street1.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("Street 1 is required")
            if (city.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("City is required")
            if (email.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("Email is required")
            if (phone.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("Phone is required")

            profileInfoBean?.let { bean ->
                val tempSelectedCountry = bean.countriesList[countryList.selectedItemPosition]
                if (bean.zipRequiredForCountry(tempSelectedCountry)) {
                    if (zip.text.toString().trim { it <= ' ' }.isEmpty()) throw Exception("Zip is required")
                }
                val tempSelectedProvince = bean.getProvinceForIndexSelected(tempSelectedCountry, stateProvinceList.selectedItemPosition)
                // Passes when the province's countryId is "0" or equals the selected country's id;
                // a null province fails both comparisons, since null differs from both strings,
                // and throws.
                if (tempSelectedProvince?.countryId != "0" && tempSelectedProvince?.countryId != tempSelectedCountry.id) throw Exception("Province is not in Country's list")
            }

            // EMAIL_ADDRESS and PHONE must match the whole text; fax is checked only when it is
            // non-blank, so an empty fax is accepted.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email.text).matches()) throw Exception("Invalid email address")
            if (!android.util.Patterns.PHONE.matcher(phone.text).matches()) throw Exception("Invalid phone number")
            if ((fax.text.toString().trim { it <= ' ' }.isNotEmpty()) && (!android.util.Patterns.PHONE.matcher(fax.text).matches())) throw Exception("Invalid fax")
        }

        return isValid
    }

    /**
     * Writes the same keys that onCreate reads back. The field values stored are the copies last
     * taken in onPause, not the live widget contents, and the two bitmaps are stored whole as
     * Parcelables.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable("profileInfoBean", profileInfoBean)
        savedInstanceState.putBoolean("mIsRotating", mIsRotating)
        savedInstanceState.putBoolean("editing", editing)
        savedInstanceState.putString("firstNameValue", firstNameValue)
        savedInstanceState.putString("lastNameValue", lastNameValue)
        savedInstanceState.putString("street1Value", street1Value)
        savedInstanceState.putString("street2Value", street2Value)
        savedInstanceState.putString("cityValue", cityValue)
        savedInstanceState.putInt("provinceSelectedIndex", provinceSelectedIndex)
        savedInstanceState.putInt("countrySelectedIndex", countrySelectedIndex)
        savedInstanceState.putString("zipValue", zipValue)
        savedInstanceState.putString("emailValue", emailValue)
        savedInstanceState.putString("phoneValue", phoneValue)
        savedInstanceState.putString("faxValue", faxValue)
        savedInstanceState.putInt("occupationSelectedIndex", occupationSelectedIndex)
        savedInstanceState.putInt("gradeSelectedIndex", gradeSelectedIndex)
        savedInstanceState.putString("cameraImageUri", cameraImageUri.toString())
        savedInstanceState.putParcelable("newProfilePicLarge", newProfilePicLarge)
        savedInstanceState.putParcelable("newProfilePicSmall", newProfilePicSmall)
    }

    /**
     * Captures every field and spinner position each time the fragment pauses, whether or not
     * editing is on; these copies feed onSaveInstanceState and, while editing, setProfileInfo.
     */
    override fun onPause() {
        super.onPause()
        mIsRotating = true

        mViewBinding?.let { binding ->
            firstNameValue = binding.firstName.text.toString()
            lastNameValue = binding.lastName.text.toString()
            street1Value = binding.street1.text.toString()
            street2Value = binding.street2.text.toString()
            cityValue = binding.city.text.toString()
            provinceSelectedIndex = binding.stateProvinceList.selectedItemPosition
            countrySelectedIndex = binding.countryList.selectedItemPosition
            zipValue = binding.zip.text.toString()
            emailValue = binding.email.text.toString()
            phoneValue = binding.phone.text.toString()
            faxValue = binding.fax.text.toString()
            occupationSelectedIndex = binding.occupationList.selectedItemPosition
            gradeSelectedIndex = binding.gradeList.selectedItemPosition
        }
    }

    /**
     * Crops the bitmap to the large picture's aspect, scales it to the bean's large and small
     * sizes and shows the large one. A null bitmap or a missing view leaves didUpdate false and
     * shows a toast; with no bean nothing happens.
     */
    private fun updateProfileInfoBeanPic(bitmap: Bitmap?) {
        profileInfoBean?.let { profileBean ->
            var didUpdate = false

            bitmap?.let { safeBitmap ->
                val croppedBitmap = cropBitmapImageToProfilePicAspect(safeBitmap, profileBean)
                newProfilePicLarge = resizeBitmap(croppedBitmap, profileBean.largeProfilePicture.width, profileBean.largeProfilePicture.height)
                newProfilePicSmall = resizeBitmap(croppedBitmap, profileBean.smallProfilePicture.width, profileBean.smallProfilePicture.height)

                mViewBinding?.teacherProfilePicture?.run {
                    setImageBitmap(newProfilePicLarge)
                    didUpdate = true
                }
            }

            if (!didUpdate) {
                MessagingUtil.showErrorToast("Error: Image creation failed", null)
            }
        }
    }

    /**
     * Turns each exception from openCamera into a prompt. Camera permission is checked before
     * storage permission, and each grant callback comes back here, so the camera opens once the
     * device check and both permissions pass.
     */
    private fun checkPermissionsAndOpenCamera() {
        try {
            openCamera()
        } catch (e: CameraPermissionUtils.NoCameraException) {
            CameraPermissionUtils.showDeviceRequiredDialog(this.resources, childFragmentManager)
        } catch (e: CameraPermissionUtils.NoCameraPermissionException) {
            CameraPermissionUtils.askForPermission(this)
        } catch (e: WriteExternalStoragePermissionUtils.NoWriteExternalStoragePermissionException) {
            WriteExternalStoragePermissionUtils.askForPermission(this)
        }
    }

    /**
     * After the checks, creates an empty image entry in the media store with a title and a
     * timestamp description and launches TakePicture to fill it; if the insert yields no URI
     * nothing is launched, and any other failure shows a toast.
     */
    @Throws(CameraPermissionUtils.NoCameraException::class, CameraPermissionUtils.NoCameraPermissionException::class, WriteExternalStoragePermissionUtils.NoWriteExternalStoragePermissionException::class)
    private fun openCamera() {
        if (!CameraPermissionUtils.hasDevice(context)) throw CameraPermissionUtils.NoCameraException()
        if (!CameraPermissionUtils.hasPermission(activity)) throw CameraPermissionUtils.NoCameraPermissionException()
        if (!WriteExternalStoragePermissionUtils.hasPermission(activity)) throw WriteExternalStoragePermissionUtils.NoWriteExternalStoragePermissionException()

        try {
            context?.run {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.TITLE, "KidsAZProfilePic")
                values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on ${System.currentTimeMillis()}")
                cameraImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                cameraImageUri?.let { cameraLauncher?.launch(it) }
            }
        } catch (e: Exception) {
            MessagingUtil.showErrorToast("There was an error opening the camera", null)
        }
    }

    /**
     * A grant re-runs the whole camera check chain, which may then ask for storage permission; a
     * denial shows an explanatory dialog.
     */
    internal fun cameraPermissionCallback(isAllowed: Boolean) {
        if(isAllowed) {
            onCameraPermissionsGranted()
        } else {
            CameraPermissionUtils.showPermissionRequiredDialog(this.resources, childFragmentManager)
        }
    }

    private fun onCameraPermissionsGranted() {
        checkPermissionsAndOpenCamera()
    }

    /**
     * A grant re-runs the camera check chain from the start; a denial shows the storage permission
     * dialog.
     */
    internal fun writeExternalStoragePermissionCallback(isAllowed: Boolean) {
        if(isAllowed) {
            onWriteExternalStoragePermissionsGranted()
        } else {
            WriteExternalStoragePermissionUtils.showPermissionRequiredDialog(this.resources, childFragmentManager)
        }
    }

    private fun onWriteExternalStoragePermissionsGranted() {
        checkPermissionsAndOpenCamera()
    }

    /**
     * The gallery path needs only the read permission; a missing permission triggers a request
     * whose callback calls this method again.
     */
    private fun checkPermissionsAndOpenGallery() {
        try {
            openGallery()
        } catch (e: ReadExternalStoragePermissionUtils.NoReadExternalStoragePermissionException) {
            ReadExternalStoragePermissionUtils.askForPermission(this)
        }
    }

    internal fun galleryPermissionCallback(isAllowed: Boolean) {
        if (isAllowed) {
            onGalleryPermissionsGranted()
        } else {
            ReadExternalStoragePermissionUtils.showPermissionRequiredDialog(this.resources, childFragmentManager)
        }
    }

    private fun onGalleryPermissionsGranted() {
        checkPermissionsAndOpenGallery()
    }

    /**
     * Launches the content picker filtered to image MIME types; the result is handled by the
     * callback set in registerGalleryLauncher.
     */
    @Throws(ReadExternalStoragePermissionUtils.NoReadExternalStoragePermissionException::class)
    private fun openGallery() {
        if (!ReadExternalStoragePermissionUtils.hasPermission(activity))
            throw ReadExternalStoragePermissionUtils.NoReadExternalStoragePermissionException()

        galleryLauncher?.launch("image/*")
    }

    /**
     * Center-crops to the large picture's aspect. With a 100x125 large size the aspect is 0.8: a
     * 150x100 bitmap gives 150/0.8=187.5 > 100, so width becomes 80 and left (150-80)/2=35; an
     * 80x200 bitmap takes the else branch, height becomes 100 and top 50.
     */
    private fun cropBitmapImageToProfilePicAspect(bitmap: Bitmap, infoBean: TeacherModeProfileInfoBean): Bitmap {
        var width = bitmap.width.toFloat()
        var height = bitmap.height.toFloat()
        val profilePicBaseAspect = infoBean.largeProfilePicture.width.toFloat() / infoBean.largeProfilePicture.height.toFloat()
        var top = 0.0f
        var left = 0.0f

        if ((width / profilePicBaseAspect) > height) {
            width = height * profilePicBaseAspect
            left = (bitmap.width.toFloat() - width) / 2.0f
        } else {
            height = width / profilePicBaseAspect
            top = (bitmap.height.toFloat() - height) / 2f
        }

        return Bitmap.createBitmap(bitmap, left.toInt(), top.toInt(), width.toInt(), height.toInt())
    }

    /**
     * It is called with the already-cropped bitmap, so the large output keeps its proportions and
     * the small output is stretched only when its aspect differs from the large one.
     */
    private fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // Scales to the exact size; the aspect ratio is not preserved
        return Bitmap.createScaledBitmap(bitmap, width, height, false)
    }

    /**
     * Returns the rotation of the image in degrees, read from the media store on Q and later
     * and from the EXIF data before that.
     */
    @Throws(IOException::class)
    private fun getOrientation(context: Context, photoUri: Uri): Int {
        // Stays 0 when no rotation can be found, which leaves the bitmap unrotated in
        // getBitmapFromUri.
        var orientation = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection: Array<String> = arrayOf(MediaStore.Images.ImageColumns.ORIENTATION)
            context.contentResolver.query(photoUri, projection, null, null, null)?.use {
                // Any result other than exactly one row is treated as no rotation.
                if (it.count != 1) return 0
                it.moveToFirst()
                orientation = it.getInt(0)
            }
        } else {
            var exif: ExifInterface? = null
            try {
                // From N on, the EXIF data is read from the content stream; before that the URI's
                // path is used as a file name, and a FileNotFoundException from either leaves the
                // orientation at 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.contentResolver.openInputStream(photoUri)?.let { stream ->
                        exif = ExifInterface(stream)
                        stream.close()
                    }
                } else {
                    photoUri.path?.let {
                        exif = ExifInterface(it)
                    }
                }

                // Only the three plain rotation tags map to degrees; mirrored and other tags leave
                // 0.
                when (exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                }
            } catch (e: FileNotFoundException) {
                // do not rotate
            }
        }
        return orientation
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
     * size so the larger rotated side comes down toward 150. Returns null without a context, and
     * also when the data cannot be decoded, which updateProfileInfoBeanPic then reports.
     */
    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        if (context == null) return null

        var stream: InputStream?
        var bitmap: Bitmap?

        // Read only the image bounds first
        stream = context?.contentResolver?.openInputStream(uri)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(stream, null, options)
        stream?.close()

        val orientation = getOrientation(context!!, uri)

        val originalWidth: Int
        val originalHeight: Int

        // The bounds describe the stored, unrotated image, so for 90 or 270 degrees width and
        // height are swapped to match the picture as it will be shown.
        if ((orientation == 90) || (orientation == 270)) {
            originalWidth = options.outHeight
            originalHeight = options.outWidth
        } else {
            originalWidth = options.outWidth
            originalHeight = options.outHeight
        }

        stream = context?.contentResolver?.openInputStream(uri)
        // Example: a 4000x3000 photo at 90 degrees gives 3000x4000, ratio max(20, 26.67)=26.67, so
        // inSampleSize is 26; an image of at most 150 in both directions is decoded at full size.
        if ((originalWidth <= 150) && (originalHeight <= 150)) {
            bitmap = BitmapFactory.decodeStream(stream)
        } else {
            val ratio: Float = max(originalWidth / 150f, originalHeight / 150f)
            val options2 = BitmapFactory.Options()
            options2.inSampleSize = ratio.toInt()

            bitmap = BitmapFactory.decodeStream(stream, null, options2)
        }
        stream?.close()

        // Rotation is applied after decoding, with filtering, to the already-downsampled bitmap.
        if (orientation > 0) {
            val matrix = Matrix()

            // Rotate by the orientation read above
            matrix.postRotate(orientation.toFloat())
            bitmap?.let {
                bitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
        }

        return bitmap
    }

    /**
     * Writes the bitmap as a PNG into the root directory and describes it for upload; PNG is
     * lossless, so the quality argument 0 does not reduce quality. Example: teacher id "42" gives
     * "42.png" in field "profile_pic", or "small_42.png" in "small_profile_pic". Returns null when
     * the root path is empty, the directory is missing or the bitmap is null.
     */
    @Throws(IOException::class)
    fun getProfilePicRequestParams(bitmap: Bitmap?, teacherId: String, largeProfilePic: Boolean): JsonRequester.FileUpload? {
        TeacherModeUtils.getRootFilePath().let { rootFilePath ->
            if (rootFilePath != "") {
                val rootFile = File(rootFilePath)
                if (rootFile.exists()) {
                    bitmap?.let { bitmapSafe ->
                        val smallPrefix = if (!largeProfilePic) "small_" else ""
                        val imageName = "$smallPrefix${teacherId}.png"
                        val fileName = if (largeProfilePic) "profile_pic" else "small_profile_pic"

                        val file = File(rootFile, imageName)
                        // createNewFile leaves an existing file in place; the FileOutputStream
                        // below then overwrites its contents.
                        file.createNewFile()
                        val baos = ByteArrayOutputStream()
                        bitmapSafe.compress(Bitmap.CompressFormat.PNG, 0, baos)
                        val bitmapdata = baos.toByteArray()

                        val fos = FileOutputStream(file)
                        fos.write(bitmapdata)
                        fos.flush()
                        fos.close()
                        return JsonRequester.FileUpload(fileName, imageName, file.path, "image/png")
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns a single entry, "json_data", holding all form values as JSON; spinner positions are
     * turned into ids through the bean's lists, and a missing province is sent as an empty
     * province_id. With no binding or bean the map is empty.
     */
    private fun getRequestPostDataParams(): Map<String, String> {
        val postDataMap = HashMap<String, String>()

        mViewBinding?.let { binding ->
            profileInfoBean?.let { bean ->
                val tempCountry = bean.countriesList[binding.countryList.selectedItemPosition]
                val tempProvince = bean.getProvinceForIndexSelected(tempCountry, binding.stateProvinceList.selectedItemPosition)
                val tempOccupation = bean.occupationsList[binding.occupationList.selectedItemPosition]
                val tempGrade = bean.gradesList[binding.gradeList.selectedItemPosition]

                try {
                    val jsonParams = JSONObject()
                    jsonParams.put("first_name", binding.firstName.text)
                    jsonParams.put("last_name", binding.lastName.text)
                    jsonParams.put("street1", binding.street1.text)
                    jsonParams.put("street2", binding.street2.text)
                    jsonParams.put("city", binding.city.text)
                    jsonParams.put("province_id", tempProvince?.id ?: "")
                    jsonParams.put("country_id", tempCountry.id)
                    jsonParams.put("zip", binding.zip.text)
                    jsonParams.put("email_address", binding.email.text)
                    jsonParams.put("phone", binding.phone.text)
                    jsonParams.put("fax", binding.fax.text)
                    jsonParams.put("occupation_id", tempOccupation.id)
                    jsonParams.put("grade_id", tempGrade.id)

                    postDataMap["json_data"] = jsonParams.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        return postDataMap
    }

    /**
     * Writes both picture files before the upload starts, so file errors surface to saveInfo as
     * IOException. Without a teacher id the id is "", giving the names ".png" and "small_.png".
     */
    @Throws(IOException::class)
    fun getUploadRequestParams(largeBitmap: Bitmap?, smallBitmap: Bitmap?): UploadRequestParams {
        val teacherId: String = (activity as? KazActivity)?.teacherModeStateBean?.teacherInfoBean?.id ?: ""
        val largeProfilePicParams = getProfilePicRequestParams(largeBitmap, teacherId, true)
        val smallProfilePicParams = getProfilePicRequestParams(smallBitmap, teacherId, false)
        val postDataMap = getRequestPostDataParams()
        return UploadRequestParams(largeProfilePicParams, smallProfilePicParams, postDataMap)
    }

    /**
     * Packs the request into a Bundle for the task loader; getRequestPostDataParams builds a
     * HashMap, so the Serializable cast succeeds, and null file uploads are stored as null under
     * their keys.
     */
    @Throws(IOException::class)
    private fun uploadProfileInfo(largeBitmap: Bitmap?, smallBitmap: Bitmap?) {
        val uploadRequestParams = getUploadRequestParams(largeBitmap, smallBitmap)
        val params = Bundle().apply {
            putSerializable("postDataMap", uploadRequestParams.postDataMap as? Serializable)
            putSerializable("fileupload1", uploadRequestParams.largeProfilePicParams)
            putSerializable("fileupload2", uploadRequestParams.smallProfilePicParams)
        }
        TaskRunner.execute(R.integer.task_teacher_upload_profile_info_task, 0, childFragmentManager, LoaderManager.getInstance(this), teacherProfileInfoUploadTask, teacherProfileInfoUploadTask, false, params)
    }

    /**
     * disableEditing runs before resetValuesToDefault so the fields show the new bean's values
     * rather than the cached edits, and clearing the bitmaps makes the refreshed view request the
     * remote picture.
     */
    internal fun onUploadComplete(resultBean: TeacherModeProfileInfoBean) {
        updateTeacherProfileBeans(resultBean)
        disableEditing()
        newProfilePicSmall = null
        newProfilePicLarge = null
        resetValuesToDefault()
    }

    /**
     * Besides keeping the new bean, copies the name, user name and both picture URLs into the
     * global class chart's teacher whenever every link in that chain is non-null.
     */
    private fun updateTeacherProfileBeans(profileInfoBean: TeacherModeProfileInfoBean) {
        this.profileInfoBean = profileInfoBean
        if (AppSettings.getInstance() != null &&
            AppSettings.getInstance().globalStateBean != null &&
            AppSettings.getInstance().globalStateBean.classChart != null &&
            AppSettings.getInstance().globalStateBean.classChart.teacher != null) {
            val globalState = AppSettings.getInstance().globalStateBean
            val teacherBean = globalState.classChart.teacher

            teacherBean?.run {
                firstName = profileInfoBean.firstName
                lastName = profileInfoBean.lastName
                userName = profileInfoBean.userName
                picUrlBig = profileInfoBean.largeProfilePicture.url
                picUrlSmall = profileInfoBean.smallProfilePicture.url
            }
        }
    }

    /**
     * Only reports the failure; edit mode was already turned off in saveEditButtonPressed and the
     * new bitmaps are kept.
     */
    internal fun onUploadFail() {
        MessagingUtil.showErrorToast("Error: Image not uploaded properly", null)
    }

    /**
     * Uses the small picture from the image cache as the placeholder when it is cached, otherwise
     * a flat color, then starts a loader for the large URL with a default image as fallback; the
     * binding is passed as the request id so imageRequesterCallback recognizes the result.
     */
    private fun updateProfilePic() {
        mViewBinding?.let { binding ->
            profileInfoBean?.let { bean ->

                val url = bean.largeProfilePicture.url
                val smallPhotoUrl = bean.smallProfilePicture.url
                val startingDrawable: Drawable
                val defaultDrawableResId = R.drawable.default_profile_pic
                val defaultImageName = "/images/default-profile-pic.jpg"
                val defaultImageId: Long = 0L
                val smallStartingBitmap = ImageCache.getInstance().getImage(smallPhotoUrl)
                val animate = false

                startingDrawable = if (smallStartingBitmap != null) {
                    BitmapDrawable(resources, smallStartingBitmap)
                } else {
                    ColorDrawable(0x19000000)
                }

                ImageUtil.makeRemoteImageRequestWithLoader(
                    url,
                    defaultImageId,
                    defaultImageName,
                    defaultDrawableResId,
                    animate,
                    binding.teacherProfilePicture,
                    startingDrawable,
                    0,
                    LoaderManager.getInstance(this),
                    R.integer.task_teacher_profile_big,
                    0,
                    imageRequesterCallback,
                    binding
                )
            }
        }
    }

    /**
     * The bean is stored under the same "profileInfoBean" key that onCreate reads from the
     * arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(bean: TeacherModeProfileInfoBean?): TeacherModeEditProfileFragment {
            return TeacherModeEditProfileFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("profileInfoBean", bean)
                }
            }
        }
    }

    /**
     * On each country selection rebuilds the province list and sets the zip label's weight for
     * that country.
     */
    inner class CountryItemSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            profileInfoBean?.let { bean ->
                val tempSelectedCountry = bean.countriesList[position]
                // Keeps the bean's saved province selected when its description appears in the new
                // country's list; otherwise null makes setProfileInfo's helper select the last
                // entry.
                val tempSelectedProvince = if (bean.getProvincesDescriptionListForCountry(tempSelectedCountry).contains(bean.province.description)) bean.province else null
                setProvinceListAdapterForCountry(bean, tempSelectedCountry, tempSelectedProvince)

                if (bean.zipRequiredForCountry(tempSelectedCountry)) {
                    mViewBinding?.zipLabel?.typeface = Typeface.DEFAULT_BOLD
                } else {
                    mViewBinding?.zipLabel?.typeface = Typeface.DEFAULT
                }
            }
        }

        /**
         * Clearing the selection changes nothing, so the province list stays as last built.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing
        }
    }

}
