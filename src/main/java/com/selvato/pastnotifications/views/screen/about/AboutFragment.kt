/*
 * Shows an about screen: the app icon and name come from AppInfoRepository and the version from
 * the package manager, and buttons either navigate to a review dialog or open external links with
 * ACTION_VIEW intents. All setup runs in onViewCreated, after onCreateView has inflated the
 * binding. When isEnabledGooglePlay() is false, three buttons are hidden; the privacy policy
 * button always stays visible.
 */
package com.selvato.pastnotifications.views.screen.about

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.AboutFragmentBinding
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import com.selvato.pastnotifications.models.utils.isEnabledGooglePlay

class AboutFragment : Fragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AboutFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AboutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // データ取得!
        val app: Application = requireActivity().application
        val appInfoRepository = AppInfoRepository(app)
        // Looks up this app's own package, so versionName below is the version of the installed
        // build.
        val packageInfo = requireContext().applicationContext.packageManager
            .getPackageInfo(requireContext().applicationContext.packageName, PackageManager.GET_META_DATA)

        // アプリ情報を設定
        binding.imgAppIcon.setImageDrawable(appInfoRepository.getAppIcon("com.selvato.pastnotifications"))
        // The package name is passed as a literal rather than read from packageName.
        binding.txtAppName.text = appInfoRepository.getAppName("com.selvato.pastnotifications")
        binding.txtVersionName.text = packageInfo.versionName

        // これでアプリを評価してね
        binding.btnReview.setOnClickListener {
            // Uses a global action, so it resolves from whichever destination is current.
            findNavController().navigate(R.id.action_global_requestReviewDialog)
        }
        // The Google Play check is evaluated again for each button rather than stored once.
        if (!requireContext().applicationContext.isEnabledGooglePlay()) {
            binding.btnReview.visibility = View.GONE // Google Play に合わせてレビュー導線は隠す
        }

        // The one-argument fromHtml renders the bold label and the coloured name; the trailing
        // pair of UTF-16 surrogates forms a single character.
        binding.btnAdFree.text=Html.fromHtml("<b>Patched by:&nbsp;</b><font color=\"yellow\">example_user</font> \uD83D\uDC7B")
        binding.btnAdFree.setOnClickListener {
            val uri = Uri.parse("https://t.me/example_user_channel")
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URI, and nothing here catches it.
            startActivity(Intent(Intent.ACTION_VIEW,uri))
        }
        if (!requireContext().applicationContext.isEnabledGooglePlay()) {
            binding.btnAdFree.visibility = View.GONE // Google Play に合わせて広告削除導線は隠す
        }

        // その他のアプリ
        binding.btnMoreApps.setOnClickListener {
            // Opens the same way as the other links, so a browser or the store app can handle it.
            val uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
            startActivity(Intent(Intent.ACTION_VIEW,uri))
        }
        if (!requireContext().applicationContext.isEnabledGooglePlay()) {
            binding.btnMoreApps.visibility = View.GONE // Google Play に合わせてその他のアプリ導線は隠す
        }

        // プライバシーポリシー
        binding.btnPrivacyPolicy.setOnClickListener {
            val uri = Uri.parse("http://privacy.example/en/policy/privacy_policy.html")
            startActivity(Intent(Intent.ACTION_VIEW,uri))
        }
    }
}
