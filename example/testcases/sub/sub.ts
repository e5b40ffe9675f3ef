<?xml version="1.0" encoding="UTF-8"?>
<root><before><step id="log_text" comment="子测试集开始"><param id="text">sub suite starts</param></step></before><after/><fault/></root>
