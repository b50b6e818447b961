/*
 * Holds one order header for transfer: id, code, pessoa text, an EstabelecimentoR reference,
 * integer tipo and situacao codes, and three Calendar dates. Fields are set through either
 * constructor or the setters, and nothing in the class is derived or checked.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Jackson skips unknown JSON properties when reading this class, so extra keys in the payload do
 * not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrdemProducaoDTO implements Serializable
{

  private Long id;

  private String codigo;

  private String pessoa;

  /**
   * These JPA annotations describe a join from the estabelecimentoid column to id and declare it
   * not nullable, yet setEstabelecimento still accepts null.
   */
  @OneToOne
  @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
  private EstabelecimentoR estabelecimento;

  private Integer tipo;

  /**
   * TIMESTAMP keeps the time of day as well as the date; emissao, entrega and encerramento all
   * carry the same pair of annotations.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar emissao;

  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar entrega;

  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar encerramento;

  private Integer situacao;

  public OrdemProducaoDTO()
  {
  }

  /**
   * Stores each argument as given, so the Calendar objects stay shared with the caller and later
   * changes to them show through here.
   */
  public OrdemProducaoDTO( Long id, String codigo, String pessoa, EstabelecimentoR estabelecimento, Integer tipo, Calendar emissao, Calendar entrega, Calendar encerramento, Integer situacao )
  {
    super();
    this.id = id;
    this.codigo = codigo;
    this.pessoa = pessoa;
    this.estabelecimento = estabelecimento;
    this.tipo = tipo;
    this.emissao = emissao;
    this.entrega = entrega;
    this.encerramento = encerramento;
    this.situacao = situacao;
  }

  /**
   * Sets only id and codigo; every other field stays null until a setter fills it.
   */
  public OrdemProducaoDTO( Long id, String codigo )
  {
    super();
    this.id = id;
    this.codigo = codigo;
  }

  public Long getId()
  {
    return this.id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public String getCodigo()
  {
    return this.codigo;
  }

  public void setCodigo( String codigo )
  {
    this.codigo = codigo;
  }

  public String getPessoa()
  {
    return this.pessoa;
  }

  public void setPessoa( String pessoa )
  {
    this.pessoa = pessoa;
  }

  public EstabelecimentoR getEstabelecimento()
  {
    return this.estabelecimento;
  }

  public void setEstabelecimento( EstabelecimentoR estabelecimento )
  {
    this.estabelecimento = estabelecimento;
  }

  public Integer getTipo()
  {
    return this.tipo;
  }

  public void setTipo( Integer tipo )
  {
    this.tipo = tipo;
  }

  public Calendar getEmissao()
  {
    return this.emissao;
  }

  public void setEmissao( Calendar emissao )
  {
    this.emissao = emissao;
  }

  public Calendar getEntrega()
  {
    return this.entrega;
  }

  public void setEntrega( Calendar entrega )
  {
    this.entrega = entrega;
  }

  /**
   * After the two-argument constructor this returns null until setEncerramento runs.
   */
  public Calendar getEncerramento()
  {
    return this.encerramento;
  }

  public void setEncerramento( Calendar encerramento )
  {
    this.encerramento = encerramento;
  }

  public Integer getSituacao()
  {
    return this.situacao;
  }

  public void setSituacao( Integer situacao )
  {
    this.situacao = situacao;
  }

}
