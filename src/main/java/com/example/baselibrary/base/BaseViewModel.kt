/*
 * Abstract ViewModel base that adds nothing of its own to ViewModel.
 */
package com.example.baselibrary.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
