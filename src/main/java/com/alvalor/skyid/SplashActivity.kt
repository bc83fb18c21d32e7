package com.alvalor.skyid

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.alvalor.skyid.databinding.ActivitySplashBinding
import com.alvalor.skyid.utils.WalletManager

/**
 * Runs a chained intro: logo fly-in, then text fade-in, a 1000 ms hold, a 500 ms exit, then routes
 * to wallet setup or the main tabs. End to end this takes about 1500 + 1200 + 1000 + 500 = 4200
 * ms.
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    // Animation duration
    private val animationDuration = 3000L

    // Every animator started here; onDestroy cancels them, so that neither the intro chain nor
    // the endless dot pulses outlive the activity.
    private val startedAnimators = mutableListOf<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set fullscreen and hide system UI
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_FULLSCREEN
        )

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Start animation sequence
        startAnimationSequence()
    }

    private fun startAnimationSequence() {
        // Start with logo fly-in animation immediately
        animateLogoFlyIn()
    }

    private fun animateLogoFlyIn() {
        // Set initial state - logo positioned above screen and rotated
        binding.logoContainer.apply {
            // These start values must match the first keyframe of each fly-in animator below, or
            // the logo jumps on the first frame.
            translationY = -800f // Start from above screen
            translationX = -200f // Start from left
            rotation = -45f // Start rotated
            scaleX = 0.3f
            scaleY = 0.3f
            alpha = 0.8f
        }

        // Set initial glow state
        binding.logoGlow.apply {
            alpha = 0f
            scaleX = 2f
            scaleY = 2f
        }

        // Create fly-in animation set
        val flyInAnimation = AnimatorSet().apply {
            // The set ends when its longest child ends (rotation and scale at 1500 ms), so the
            // text starts about 1500 ms after launch.
            playTogether(
                // Vertical fly-in with slight bounce
                ObjectAnimator.ofFloat(binding.logoContainer, "translationY", -800f, 50f, -20f, 0f).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 1200
                },

                // Horizontal drift to center
                ObjectAnimator.ofFloat(binding.logoContainer, "translationX", -200f, 20f, 0f).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 1200
                },

                // Rotation straightening
                ObjectAnimator.ofFloat(binding.logoContainer, "rotation", -45f, 10f, -5f, 0f).apply {
                    interpolator = OvershootInterpolator(1.2f)
                    duration = 1500
                },

                // Scale up with bounce
                ObjectAnimator.ofFloat(binding.logoContainer, "scaleX", 0.3f, 1.1f, 1.0f).apply {
                    interpolator = OvershootInterpolator(1.3f)
                    duration = 1500
                },
                ObjectAnimator.ofFloat(binding.logoContainer, "scaleY", 0.3f, 1.1f, 1.0f).apply {
                    interpolator = OvershootInterpolator(1.3f)
                    duration = 1500
                },

                // Alpha fade in
                ObjectAnimator.ofFloat(binding.logoContainer, "alpha", 0.8f, 1f).apply {
                    duration = 800
                }
            )
        }

        // Logo glow effect
        val logoGlowAnimation = ObjectAnimator.ofFloat(binding.logoGlow, "alpha", 0f, 0.6f, 0.3f).apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Start animations
        flyInAnimation.start()
        logoGlowAnimation.start()
        startedAnimators += listOf(flyInAnimation, logoGlowAnimation)

        // Listen for fly-in completion to start text animations
        flyInAnimation.addListener(object : AnimatorListenerAdapter() {
            // This runs only once, after every fly-in child has finished.
            override fun onAnimationEnd(animation: Animator) {
                // Start text animations after logo settles
                animateTextFadeIn()
            }
        })
    }

    private fun animateTextFadeIn() {
        // Fade in text views sequentially
        val fadeInTitle = ObjectAnimator.ofFloat(binding.mainTitle, "alpha", 0f, 1f).apply {
            duration = 800
            interpolator = DecelerateInterpolator()
        }

        val fadeInSubtitle = ObjectAnimator.ofFloat(binding.subtitle, "alpha", 0f, 1f).apply {
            duration = 800
            startDelay = 300
            interpolator = DecelerateInterpolator()
        }

        val fadeInDots = ObjectAnimator.ofFloat(binding.loadingDots, "alpha", 0f, 1f).apply {
            duration = 600
            startDelay = 600
            interpolator = DecelerateInterpolator()
        }

        // Text container slide up animation
        val textSlideUp = ObjectAnimator.ofFloat(binding.textContainer, "translationY", 50f, 0f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
        }
        // Set before the set starts, so the first frame already sits at the animator's start value
        // of 50.
        binding.textContainer.translationY = 50f

        // Combine text animations
        val textAnimationSet = AnimatorSet().apply {
            // Every child starts together, so startDelay staggers them. The set ends at the latest
            // child: dots at 600 + 600 = 1200 ms, after the subtitle (1100) and the slide (1000).
            playTogether(fadeInTitle, fadeInSubtitle, fadeInDots, textSlideUp)
        }

        // Start text animations
        textAnimationSet.start()
        startedAnimators += textAnimationSet

        // Start pulsing dots animation
        animatePulsingDots()

        // Set timer to transition to main app after text animations complete
        textAnimationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Show text for a bit longer before transitioning
                binding.root.postDelayed({
                    if (!isDestroyed) transitionToMainApp()
                }, 1000)
            }
        })
    }

    private fun animatePulsingDots() {
        val dots = listOf(binding.dot1, binding.dot2, binding.dot3)

        // Delays of 0, 200 and 400 ms make a wave across the three dots. Each cycle grows to 1.5
        // and back over 800 ms.
        dots.forEachIndexed { index, dot ->
            val pulseAnimation = ObjectAnimator.ofFloat(dot, "scaleX", 1f, 1.5f, 1f).apply {
                duration = 800
                // INFINITE: the dots pulse until onDestroy cancels them.
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                startDelay = index * 200L // Stagger the animations
                interpolator = AccelerateDecelerateInterpolator()
            }

            val pulseAnimationY = ObjectAnimator.ofFloat(dot, "scaleY", 1f, 1.5f, 1f).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                startDelay = index * 200L // Stagger the animations
                interpolator = AccelerateDecelerateInterpolator()
            }

            pulseAnimation.start()
            pulseAnimationY.start()
            startedAnimators += listOf(pulseAnimation, pulseAnimationY)
        }
    }

    private fun transitionToMainApp() {
        // Create exit animation for smooth transition
        val exitAnimation = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.logoContainer, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(binding.textContainer, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(binding.logoContainer, "scaleX", 1f, 1.2f),
                ObjectAnimator.ofFloat(binding.logoContainer, "scaleY", 1f, 1.2f)
            )
            // Duration and interpolator set on the AnimatorSet apply to all four children, so fade
            // and zoom finish together.
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }

        exitAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Check if user needs wallet setup
                val walletManager = WalletManager(this@SplashActivity)
                // The destination is chosen only after the exit animation, so the logo has faded
                // before the next screen shows.
                val intent = if (walletManager.shouldShowWalletSetup()) {
                    Intent(this@SplashActivity, WalletSetupActivity::class.java)
                } else {
                    Intent(this@SplashActivity, MainTabActivity::class.java)
                }
                startActivity(intent)

                // Smooth fade transition
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                // Finishing removes the splash from the back stack, so Back does not replay it.
                finish()
            }
        })

        exitAnimation.start()
        startedAnimators += exitAnimation
    }

    override fun onDestroy() {
        super.onDestroy()
        startedAnimators.forEach { it.removeAllListeners(); it.cancel() }
    }
}
