package com.lorrorex.courser.model;
