/*
 * Holds one row of a sales report. The row has text fields for the date and week labels, a month
 * number, ten column objects and a row total. The total is not kept in step on its own: it is
 * filled only when somaLinhasColuna is called, which reads the valor of all ten columns and
 * overwrites totalSomaLinha. Everything else is plain getters and setters.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class LedgerVendaDadosRelatorioDTO implements Serializable {
	private static final long serialVersionUID = -2607575777509929760L;

	/**
	 * The date is stored here as already formatted text, so this class does no date formatting or
	 * parsing.
	 */
	private String data;

	private String diaSemana;

	private String semana;

	private Integer mes;

	private String semanaMes;

	private String diaMesDiaSemana;

	private String semanaExtenso;

	/**
	 * Each of the ten columns must be set, with a non-null valor, before somaLinhasColuna is
	 * called. An unset column makes that call throw NullPointerException.
	 */
	private LedgerVendaDadosColunaRelatorioDTO coluna1;

	private LedgerVendaDadosColunaRelatorioDTO coluna2;

	private LedgerVendaDadosColunaRelatorioDTO coluna3;

	private LedgerVendaDadosColunaRelatorioDTO coluna4;

	private LedgerVendaDadosColunaRelatorioDTO coluna5;

	private LedgerVendaDadosColunaRelatorioDTO coluna6;

	private LedgerVendaDadosColunaRelatorioDTO coluna7;

	private LedgerVendaDadosColunaRelatorioDTO coluna8;

	private LedgerVendaDadosColunaRelatorioDTO coluna9;

	private LedgerVendaDadosColunaRelatorioDTO coluna10;

	/**
	 * Holds the sum from the last somaLinhasColuna call, or whatever setTotalSomaLinha stored. It
	 * goes stale if a column is replaced or changed afterwards.
	 */
	private BigDecimal totalSomaLinha;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(String diaSemana) {
		this.diaSemana = diaSemana;
	}

	public String getSemana() {
		return semana;
	}

	public void setSemana(String semana) {
		this.semana = semana;
	}

	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	public String getSemanaMes() {
		return semanaMes;
	}

	public void setSemanaMes(String semanaMes) {
		this.semanaMes = semanaMes;
	}

	public String getDiaMesDiaSemana() {
		return diaMesDiaSemana;
	}

	public void setDiaMesDiaSemana(String diaMesDiaSemana) {
		this.diaMesDiaSemana = diaMesDiaSemana;
	}

	public String getSemanaExtenso() {
		return semanaExtenso;
	}

	public void setSemanaExtenso(String semanaExtenso) {
		this.semanaExtenso = semanaExtenso;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna1() {
		return coluna1;
	}

	public void setColuna1(LedgerVendaDadosColunaRelatorioDTO coluna1) {
		this.coluna1 = coluna1;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna2() {
		return coluna2;
	}

	public void setColuna2(LedgerVendaDadosColunaRelatorioDTO coluna2) {
		this.coluna2 = coluna2;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna3() {
		return coluna3;
	}

	public void setColuna3(LedgerVendaDadosColunaRelatorioDTO coluna3) {
		this.coluna3 = coluna3;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna4() {
		return coluna4;
	}

	public void setColuna4(LedgerVendaDadosColunaRelatorioDTO coluna4) {
		this.coluna4 = coluna4;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna5() {
		return coluna5;
	}

	public void setColuna5(LedgerVendaDadosColunaRelatorioDTO coluna5) {
		this.coluna5 = coluna5;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna6() {
		return coluna6;
	}

	public void setColuna6(LedgerVendaDadosColunaRelatorioDTO coluna6) {
		this.coluna6 = coluna6;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna7() {
		return coluna7;
	}

	public void setColuna7(LedgerVendaDadosColunaRelatorioDTO coluna7) {
		this.coluna7 = coluna7;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna8() {
		return coluna8;
	}

	public void setColuna8(LedgerVendaDadosColunaRelatorioDTO coluna8) {
		this.coluna8 = coluna8;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna9() {
		return coluna9;
	}

	public void setColuna9(LedgerVendaDadosColunaRelatorioDTO coluna9) {
		this.coluna9 = coluna9;
	}

	public LedgerVendaDadosColunaRelatorioDTO getColuna10() {
		return coluna10;
	}

	public void setColuna10(LedgerVendaDadosColunaRelatorioDTO coluna10) {
		this.coluna10 = coluna10;
	}

	public BigDecimal getTotalSomaLinha() {
		return totalSomaLinha;
	}

	public void setTotalSomaLinha(BigDecimal totalSomaLinha) {
		this.totalSomaLinha = totalSomaLinha;
	}

	/**
	 * Adds the ten column values from left to right with BigDecimal.add, so the result's scale is
	 * the largest scale among them. For example, 10.5, 2, 0.25 and seven zeros give 12.75. The
	 * total is overwritten rather than accumulated, so calling this twice gives the same result.
	 */
	public void somaLinhasColuna() {
		this.totalSomaLinha = this.coluna1.getValor().add(this.coluna2.getValor())
			.add(this.coluna3.getValor()).add(this.coluna4.getValor()).add(this.coluna5.getValor())
			.add(this.coluna6.getValor()).add(this.coluna7.getValor()).add(this.coluna8.getValor())
			.add(this.coluna9.getValor()).add(this.coluna10.getValor());
	}
}
