package com.galbevo.scanner

import com.google.mlkit.vision.barcode.common.Barcode

/**
 * The code types JavaScript names (its union strings), each with the ML Kit barcode format it
 * stands for.
 */
enum class CodeType(private val unionValue: String, private val barcodeType: Int) : JSUnionValue {
  CODE_128("code-128", Barcode.FORMAT_CODE_128),
  CODE_39("code-39", Barcode.FORMAT_CODE_39),
  CODE_93("code-93", Barcode.FORMAT_CODE_93),
  CODABAR("codabar", Barcode.FORMAT_CODABAR),
  EAN_13("ean-13", Barcode.FORMAT_EAN_13),
  EAN_8("ean-8", Barcode.FORMAT_EAN_8),
  ITF("itf", Barcode.FORMAT_ITF),
  UPC_E("upc-e", Barcode.FORMAT_UPC_E),
  UPC_A("upc-a", Barcode.FORMAT_UPC_A),
  QR("qr", Barcode.FORMAT_QR_CODE),
  PDF_417("pdf-417", Barcode.FORMAT_PDF417),
  AZTEC("aztec", Barcode.FORMAT_AZTEC),
  DATA_MATRIX("data-matrix", Barcode.FORMAT_DATA_MATRIX),
  UNKNOWN("unknown", Barcode.FORMAT_UNKNOWN);

  override fun getUnionValue(): String = unionValue

  fun toBarcodeType(): Int = barcodeType

  companion object : JSUnionValue.Companion<CodeType> {
    /** A format this list doesn't name is UNKNOWN. */
    fun fromBarcodeType(barcodeType: Int): CodeType =
      entries.firstOrNull { it.barcodeType == barcodeType } ?: UNKNOWN

    /** A string outside JavaScript's union is an error. */
    override fun fromUnionValue(unionValue: String): CodeType =
      entries.firstOrNull { it.unionValue == unionValue }
        ?: throw IllegalArgumentException("Unknown code type: $unionValue")
  }
}
