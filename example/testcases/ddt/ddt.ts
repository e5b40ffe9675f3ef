<?xml version="1.0" encoding="UTF-8"?>
<root><datapool>DATATABLE(users.xlsx)</datapool><before/><after/><fault/></root>
