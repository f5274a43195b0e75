package com.caltabex.printphoto.ui.crop
