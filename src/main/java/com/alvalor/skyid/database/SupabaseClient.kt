package com.alvalor.skyid.database

import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest

/**
 * The app's one Supabase client. Building it opens no connection; requests go out only when a
 * table is queried.
 */
object SupabaseClient {
    // Replace with your project's URL and anon key
    private const val SUPABASE_URL = "https://your-project.supabase.co"
    private const val SUPABASE_ANON_KEY = "YOUR_SUPABASE_ANON_KEY"

    val client = createSupabaseClient(supabaseUrl = SUPABASE_URL, supabaseKey = SUPABASE_ANON_KEY) {
        install(Postgrest)
    }
}
