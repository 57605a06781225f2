package com.zensaren.stica.view;
