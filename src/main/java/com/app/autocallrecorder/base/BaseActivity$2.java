package com.app.autocallrecorder.base;
