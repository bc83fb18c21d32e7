/*
 * Keeps one wallet address and a setup-shown flag in a private SharedPreferences file and derives
 * a type label and a shortened form from that address. Writes use apply(), so reads through the
 * same prefs see them at once, while the disk write happens later. Setting an address also sets
 * the flag; clearing the address leaves the flag set.
 */
package com.alvalor.skyid.utils

import android.content.Context
import android.content.SharedPreferences

class WalletManager(private val context: Context) {
    
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    fun getWalletAddress(): String? {
        return prefs.getString(KEY_WALLET_ADDRESS, null)
    }
    
    fun hasWallet(): Boolean {
        return getWalletAddress() != null
    }
    
    fun setWalletAddress(address: String) {
        prefs.edit().putString(KEY_WALLET_ADDRESS, address).apply()
        markWalletSetupShown()
    }
    
    fun clearWallet() {
        prefs.edit().remove(KEY_WALLET_ADDRESS).apply()
    }
    
    /**
     * Depends only on whether an address is stored; the setup-shown flag plays no part.
     */
    fun shouldShowWalletSetup(): Boolean {
        return !hasWallet()
    }
    
    fun markWalletSetupShown() {
        prefs.edit().putBoolean(KEY_SETUP_SHOWN, true).apply()
    }
    
    fun wasWalletSetupShown(): Boolean {
        return prefs.getBoolean(KEY_SETUP_SHOWN, false)
    }
    
    /**
     * Order matters: the "0x" test with 42 chars runs first. Any other string of 32 to 44 chars is
     * labelled Solana, so a 40-char "0x" string falls there.
     */
    fun getWalletType(): String? {
        val address = getWalletAddress() ?: return null
        return when {
            address.startsWith("0x") && address.length == 42 -> "Ethereum"
            address.startsWith("1") || address.startsWith("3") -> "Bitcoin"
            address.startsWith("bc1") -> "Bitcoin (Bech32)"
            address.length in 32..44 -> "Solana"
            else -> "Unknown"
        }
    }
    
    fun getDisplayAddress(): String? {
        val address = getWalletAddress() ?: return null
        // Example: a 42-char address becomes its first 6 chars, "...", and its last 6; an address
        // of 12 chars or fewer is returned unchanged.
        return if (address.length > 12) {
            "${address.substring(0, 6)}...${address.substring(address.length - 6)}"
        } else {
            address
        }
    }
    
    companion object {
        private const val PREFS_NAME = "wallet_prefs"
        private const val KEY_WALLET_ADDRESS = "wallet_address"
        private const val KEY_SETUP_SHOWN = "setup_shown"
    }
}
