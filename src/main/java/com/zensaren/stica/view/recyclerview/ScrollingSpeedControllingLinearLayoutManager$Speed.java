package com.zensaren.stica.view.recyclerview;
