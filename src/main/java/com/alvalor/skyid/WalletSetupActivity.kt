/*
 * Collects a wallet address from the user, checks it against a few address formats, saves it or
 * clears it through WalletManager, and then opens MainTabActivity. onCreate must create
 * walletManager before setupUI runs, because setupUI reads any saved address to prefill the field
 * and relabel the button. Both the connect path and the skip path end in proceedToMainApp; connect
 * reaches it only after the input passes the empty and format checks.
 */
package com.alvalor.skyid

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalor.skyid.databinding.ActivityWalletSetupBinding
import com.alvalor.skyid.utils.WalletManager

class WalletSetupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletSetupBinding
    private lateinit var walletManager: WalletManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        walletManager = WalletManager(this)
        setupUI()
        setupClickListeners()
    }

    private fun setupUI() {
        // Set transparent status bar
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        // Check if wallet already exists
        val existingWallet = walletManager.getWalletAddress()
        if (existingWallet != null) {
            binding.walletAddressEditText.setText(existingWallet)
            binding.connectWalletButton.text = "Update Wallet"
        }
    }

    private fun setupClickListeners() {
        binding.connectWalletButton.setOnClickListener {
            connectWallet()
        }

        binding.skipForNowButton.setOnClickListener {
            skipWalletSetup()
        }

        binding.scanQrButton.setOnClickListener {
            Toast.makeText(this, "QR scanning coming soon!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun connectWallet() {
        val walletAddress = binding.walletAddressEditText.text.toString().trim()

        // The text is trimmed first, so input made only of spaces is rejected here rather than by
        // the format check.
        if (walletAddress.isEmpty()) {
            Toast.makeText(this, "Please enter a wallet address", Toast.LENGTH_SHORT).show()
            return
        }

        if (!isValidWalletAddress(walletAddress)) {
            Toast.makeText(this, "Please enter a valid wallet address", Toast.LENGTH_SHORT).show()
            return
        }

        // Read before saving, so the message reports whether an address was stored before this
        // one.
        val wasUpdating = walletManager.hasWallet()

        // Save wallet address
        walletManager.setWalletAddress(walletAddress)

        val message = if (wasUpdating) {
            "Wallet updated successfully!"
        } else {
            "Wallet connected successfully!"
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        proceedToMainApp()
    }

    private fun skipWalletSetup() {
        // Clear any stored wallet
        walletManager.clearWallet()
        proceedToMainApp()
    }

    private fun proceedToMainApp() {
        val intent = Intent(this, MainTabActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing here means Back from MainTabActivity does not return to this screen.
        finish()
    }

    /**
     * Patterns are tried in order, and the first full match wins. For example, "0x" plus 40 hex
     * digits is 42 characters and matches the first pattern, and "1" plus 25 base58 characters is
     * 26 characters and passes the Bitcoin pattern.
     */
    private fun isValidWalletAddress(address: String): Boolean {
        // Validate against known wallet address formats
        return when {
            // Ethereum address (starts with 0x) - length check: 42 chars
            address.matches(Regex("^0x[a-fA-F0-9]{40}$")) -> true

            // Bitcoin address (starts with 1, 3, or bc1) - length check: 26-35 or 42-62 chars
            address.matches(Regex("^[13][a-km-zA-HJ-NP-Z1-9]{25,34}$")) -> true
            // Only lowercase is accepted here, and "bc1" plus 39 to 59 characters gives 42 to 62
            // characters in total.
            address.matches(Regex("^bc1[a-z0-9]{39,59}$")) -> true

            // Solana address - length check: 32-44 chars
            address.matches(Regex("^[1-9A-HJ-NP-Za-km-z]{32,44}$")) -> true

            else -> false
        }
    }
}
