/*
 * Builds a dialog for editing one ignore-list entry, showing the app's icon and name, a spinner of
 * filter types and a filter text field. Spinner labels come from R.array.filter_type and are
 * paired by index with the values from ClsPastNotificationManager.getFilterTypeValueArray(). OK
 * writes the chosen value and text into the passed item and saves it with updateIgnoreList. Every
 * dismissal, whether by OK or not, then hands the item to the registered listener and drops the
 * dialog's references.
 */
package com.selvato.pastnotifications;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class ClsIgnoreDetailDlg implements AdapterView.OnItemSelectedListener {

    private AlertDialog     mDlg = null;
    private EditText        mEtxtFilterText = null;
    /**
     * Set through setOnSubmitIgnoreSettings before the dialog closes, and cleared on the first
     * dismissal.
     */
    private OnSubmitIgnoreSettings mListener = null;


    public ClsIgnoreDetailDlg(final Activity activity, final ClsIgnoreItem item){
        View view=((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_ignore_detail, null);

        final ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon_ignoreDetail);
        final TextView txtAppName = (TextView)view.findViewById(R.id.txtAppName_ignoreDetail);

        final Spinner spnFilterType = (Spinner)view.findViewById(R.id.spnFilterType_ignoreDetail);
        mEtxtFilterText = (EditText)view.findViewById(R.id.etxtFilterText_ignoreDetail);

        ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter(activity.getApplicationContext());
        // The icon is fetched on the calling thread here, unlike the list rows, which use
        // ClsImageGetTask.
        imgIcon.setImageDrawable(pkgInfoGtr.getIcon(item.packageName));
        txtAppName.setText(item.appName);

        mEtxtFilterText.setText(item.filterText);

        String []filterTypeItems  = activity.getResources().getStringArray(R.array.filter_type);

        spnFilterType.setSelection(item.filterType);
        ClsTitleSpinnerAdapter adpFilterType = new ClsTitleSpinnerAdapter(activity);
        adpFilterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final int []  filterTypeVal = ClsPastNotificationManager.getFilterTypeValueArray();
        int     selectedIdx = 0;
        // Labels are added in value-array order, so the label array needs at least as many
        // entries. selectedIdx becomes the index whose value equals the stored type, or 0 when
        // none matches.
        for (int i = 0; i < filterTypeVal.length; i++) {
            adpFilterType.add(filterTypeItems[i]);
            if(filterTypeVal[i] == item.filterType) selectedIdx = i;
        }

        spnFilterType.setAdapter(adpFilterType);
        spnFilterType.setOnItemSelectedListener(this);
        // Selects the stored type's label without animation; the spinner works with positions, not
        // filter type values.
        spnFilterType.setSelection(selectedIdx, false);

        mDlg = new AlertDialog.Builder(activity)
                .setTitle(R.string.ignore)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Maps the spinner position back to a filter type value through the same
                        // index pairing.
                        int selectedIdx = spnFilterType.getSelectedItemPosition();
                        item.filterType = filterTypeVal[selectedIdx];

                        // With FILTER_TYPE_ALL the text is discarded, matching the disabled text
                        // field; any other type keeps what was typed.
                        if (item.filterType == ClsPastNotificationManager.FILTER_TYPE_ALL) item.filterText = "";
                        else item.filterText = mEtxtFilterText.getText().toString();
                        ClsPastNotificationManager notifyMan = new ClsPastNotificationManager(activity.getApplicationContext());
                        notifyMan.updateIgnoreList(item);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        // Runs after OK, Cancel or back alike, so the listener gets the item whether or not it
        // changed. The fields are then nulled, so show() works only until the first dismissal.
        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mListener != null) mListener.onSubmitIgnoreSettings(item);

                mListener = null;
                mEtxtFilterText = null;
                mDlg = null;
            }
        });
    }

    public void show() {
        mDlg.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the filter-type spinner is handled. The text field is editable only for types other
        // than FILTER_TYPE_ALL.
        switch (parent.getId()) {
            case R.id.spnFilterType_ignoreDetail:
                int []  filterTypeVal = ClsPastNotificationManager.getFilterTypeValueArray();
                mEtxtFilterText.setEnabled(filterTypeVal[position] != ClsPastNotificationManager.FILTER_TYPE_ALL);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public interface OnSubmitIgnoreSettings {
        void onSubmitIgnoreSettings(ClsIgnoreItem item);
    }

    public void setOnSubmitIgnoreSettings(OnSubmitIgnoreSettings listener) {
        this.mListener = listener;
    }
}
