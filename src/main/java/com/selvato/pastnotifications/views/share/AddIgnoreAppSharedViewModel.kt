/*
 * Holds an observable, replaceable list of package-name strings for observers of this ViewModel.
 */
package com.selvato.pastnotifications.views.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AddIgnoreAppSharedViewModel : ViewModel() {
    var selectedPackageNameList: MutableLiveData<List<String>> = MutableLiveData()
}
